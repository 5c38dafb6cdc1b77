/*
 * Shows one Notification's HTML body in a WebView. newInstance stores the notification as a
 * Serializable argument and onCreateView reads it back, so a fragment created any other way has
 * null arguments there.
 */
package com.melrinia.cashdesk.mobile.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.melrinia.cashdesk.mobile.models.Notification;

import app.binding.WebViewBinding;

import com.melrinia.cashdesk.mobile.R;

public class NotificationFragment extends BaseFragment
{
	private static String notificationKey = "KEY_NOTIFICATION";
	private WebViewBinding binding;

	public static NotificationFragment newInstance(Notification notification)
	{
		NotificationFragment fragment = new NotificationFragment();
		Bundle bundle = new Bundle(1);
		bundle.putSerializable(notificationKey, notification);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Notification notification = (Notification) getArguments().getSerializable(notificationKey);
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_notification_view, container, false);
		binding.webView.getSettings().setJavaScriptEnabled(true);
		// Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
		binding.webView.getSettings().setBuiltInZoomControls(true);
		binding.webView.getSettings().setDisplayZoomControls(false);
		binding.webView.getSettings().setUseWideViewPort(true);
		// Scale 1 asks for the smallest zoom, so with the wide viewport the page opens zoomed out
		// to its full width.
		binding.webView.setInitialScale(1);
		binding.webView.loadDataWithBaseURL(null, notification.getBody(), "text/html", "UTF-8", null);
		return binding.getRoot();
	}
}
