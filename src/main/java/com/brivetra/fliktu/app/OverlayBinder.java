/*
 * Binder holding a full-screen FrameLayout that is shown as an overlay as soon as the binder is
 * constructed. Callers add views to it and schedule its removal. showFor posts an
 * OverlayHideRunnable on the main handler and cancels any earlier pending hide. hide removes the
 * overlay and unregisters this binder from ViewWindowService. These methods synchronize on
 * ViewWindowService.lock.
 */
package com.brivetra.fliktu.app;

import android.os.Binder;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivetra.fliktu.App;
import com.brivetra.fliktu.widget.OverlayWindowManager;

public class OverlayBinder extends Binder {
	final ViewWindowService service;
	private final Handler handler = App.getMainHandler();
	private final FrameLayout container;
	private final OverlayWindowManager overlayManager = new OverlayWindowManager();
	Runnable hideTask;
	
	public OverlayBinder(ViewWindowService svc) {
		service = svc;
		
		container = new FrameLayout(svc);
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		overlayManager.show(container, svc);
	}


	public void addView(View overlay) {
		synchronized (ViewWindowService.lock) {
			// A view can have only one parent, so it is detached from any previous container
			// first.
			if (overlay.getParent() != null) {
				((ViewGroup) overlay.getParent()).removeView(overlay);
			}
			container.addView(overlay);
		}
	}


	public void showFor(long duration) {
		synchronized (ViewWindowService.lock) {
			cancelHide();
			hideTask = new OverlayHideRunnable(this);
			handler.postDelayed(hideTask, duration);
		}
	}


	public void hide() {
		synchronized (ViewWindowService.lock) {
			cancelHide();
			overlayManager.hide();
			service.removeBinder(this);
		}
	}

	private void cancelHide() {
		synchronized (ViewWindowService.lock) {
			if (hideTask != null) {
				handler.removeCallbacks(hideTask);
			}
		}
	}
}
