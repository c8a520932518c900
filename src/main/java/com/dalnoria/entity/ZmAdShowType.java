/*
 * Three position values passed to the ad view's constructor, as the demo does with BOTTOM.
 */
package com.dalnoria.entity;

/**
 * 
 * decription:广告显示位置
 * 
 */
public enum ZmAdShowType {
	TOP, CENTER, BOTTOM
}
