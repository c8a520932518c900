package com.dalnoria.api;

import com.dalnoria.deviceinfo.ToastHelper;

import org.json.JSONObject;

/**
 * Built from the first ad entry in the createGdtAd response. Each key is read in its own try, so a
 * missing key leaves that field at its default and the rest still parse.
 */
public final class AdItemInfo extends ToastHelper {
	/**
	 * 重定向信息 redirectUrl = rl
	 */
	public String redirectUrl = "";
	/**
	 * 应用名称 appName，由Json解析补充
	 */
	public String appName = "";
	private boolean redirect = false;

	public String actType = "";

	public String clickId = "";

	public String targetId = "";
	public String htmlSnippet = "";

	/**
	 * Kept whole so impression reports can send the raw JSON.
	 */
	public JSONObject adJson;
	/**
	 * Starts null and changes only through setAdLink.
	 */
	private String adLink;

	public AdItemInfo(JSONObject jsonObject) {
		adJson = jsonObject;
		try {
			/** 重定向信息,原文 */
			redirectUrl = jsonObject.getString("rl");
		} catch (Exception e) {
			e.getMessage();
		}
		// text comes from ToastHelper; it holds viewid, later sent as ad_id and viewid0.
		try {
			/** 广告ID */
			text = jsonObject.getString("viewid");
		} catch (Exception e) {
			e.getMessage();
		}
		try {
			/** 动作类型 */
			actType = jsonObject.getString("acttype");
			// Only acttype "1" makes buildUrl fetch the final link and click id from the server.
			if (actType.equals("1")) {
				redirect = true;
			}
		} catch (Exception e) {
			e.getMessage();
		}
		try {
			/** 目标ID */
			targetId = jsonObject.getString("targetid");
		} catch (Exception e) {
			e.getMessage();
		}
		try {
			/** html片段 */
			htmlSnippet = jsonObject.getString("html_snippet");
		} catch (Exception e) {
			e.getMessage();
		}
		try {
			/** img */
			String img = jsonObject.getString("img");
		} catch (Exception e) {
			e.getMessage();
		}
		try {
			/** txt */
			String txt = jsonObject.getString("txt");
		} catch (Exception e) {
			e.getMessage();
		}
		try {
			/** desc */
			String desc = jsonObject.getString("desc");
		} catch (Exception e) {
			e.getMessage();
		}
		try {
			/** 按钮渲染方式 */
			String btn_render = jsonObject.getString("btn_render");
		} catch (Exception e) {
			e.getMessage();
		}
		try {
			/** 图标 */
			String iconUrl = jsonObject.getJSONObject("ext").getString(
					"iconurl");
		} catch (Exception e) {
			e.getMessage();
		}
		try {
			/** 应用名称 */
			appName = jsonObject.getJSONObject("ext").getString("appname");
		} catch (Exception e) {
			e.getMessage();
		}
		try {
			/** 应用评分 */
			String appscore = jsonObject.getJSONObject("ext").getString(
					"appscore");
		} catch (Exception e) {
			e.getMessage();
		}
		try {
			/** 安装量 */
			String num_app_users = jsonObject.getJSONObject("ext").getString(
					"num_app_users");
		} catch (Exception e) {
			e.getMessage();
		}
	}

	public final String getAdLink() {
		return this.adLink;
	}

	public final void setAdLink(String adLink) {
		this.adLink = adLink;
	}

	public final boolean isRedirect() {
		return redirect;
	}
}
