/*
 * Stand-in for Mitek's MiSnap capture SDK and the device's camera, which can't be had here: the
 * camera fragment the app's workflow (MiSnapWorkflowFragment) adds. It answers the workflow's
 * events on the SDK's event bus as the camera would: it says it has started, reports the torch,
 * focuses, and captures a frame, which is the image file the run names in the system property
 * "camera.image" (no file, no frame). In continuous (auto) capture mode it captures as soon as it
 * has started.
 */
package com.miteksystems.misnapcontroller;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.miteksystems.misnap.events.AutoFocusOnceEvent;
import com.miteksystems.misnap.events.CaptureCurrentFrameEvent;
import com.miteksystems.misnap.events.OnAutoFocusedOnceEvent;
import com.miteksystems.misnap.events.OnCapturedFrameEvent;
import com.miteksystems.misnap.events.OnShutdownEvent;
import com.miteksystems.misnap.events.OnStartedEvent;
import com.miteksystems.misnap.events.OnTorchStateEvent;
import com.miteksystems.misnap.events.ShutdownEvent;
import com.miteksystems.misnap.events.TorchStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class MiSnapFragment extends Fragment {

    public boolean torchOn;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The camera's preview.
        FrameLayout preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(0xFF000000);
        return preview;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        handler.post(() -> {
            EventBus.getDefault().post(new OnStartedEvent());
            if (captureMode() == 2) {
                capture();
            }
        });
    }

    @Override
    public void onStop() {
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** The capture mode of the job settings the workflow was started with: 2 continuous, 1 still. */
    public int captureMode() {
        try {
            return new JSONObject(requireActivity().getIntent().getStringExtra("misnap.miteksystems.com.JobSettings"))
                    .optInt("MiSnapCaptureMode", 1);
        } catch (Exception e) {
            return 1;
        }
    }

    public boolean hasTorch() {
        return requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TorchStateEvent event) {
        if ("SET".equals(event.action) && hasTorch()) {
            torchOn = event.on;
        }
        EventBus.getDefault().post(new OnTorchStateEvent(!hasTorch() ? -1 : torchOn ? 1 : 0));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AutoFocusOnceEvent event) {
        EventBus.getDefault().post(new OnAutoFocusedOnceEvent(true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CaptureCurrentFrameEvent event) {
        capture();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShutdownEvent event) {
        EventBus.getDefault().post(new OnShutdownEvent());
    }

    /** The frame in front of the camera: the image file the run names. */
    public void capture() {
        String name = System.getProperty("camera.image");
        if (name == null || !new File(name).isFile()) {
            return;
        }
        try {
            Intent frame = new Intent();
            frame.putExtra("com.miteksystems.misnap.PICTURE", Files.readAllBytes(new File(name).toPath()));
            EventBus.getDefault().post(new OnCapturedFrameEvent(frame));
        } catch (IOException e) {
            // An unreadable file is no frame.
        }
    }
}
