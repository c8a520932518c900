package com.dalnoria.adshow;

/**
 * Empties the controller's container. It must run on the UI thread; a null container is skipped.
 */
final class AdViewClearTask implements Runnable
{
    private AdActionHandler controller;

    AdViewClearTask(AdActionHandler handler)
    {
        this.controller = handler;
    }

    @Override
    public final void run()
    {
        if (controller.container != null)
        {
            controller.container.removeAllViews();
        }
    }
}
