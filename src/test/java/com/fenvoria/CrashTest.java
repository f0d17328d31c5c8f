/*
 * Covers the crash path. CrashCollector.reportError writes reports to the file held by CrashFile.
 * uploadExLogContent sends them to the backend and empties the file. CrashHandler, installed by
 * FenvoriaSupport.start, reports uncaught exceptions to the backend and then passes them to the
 * handler that was the default before it. The backend is shared for the whole run, so reports are
 * counted as the growth from a size taken before each action.
 */
package com.fenvoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.fenvoria.exception.CrashCollector;
import com.fenvoria.exception.CrashFile;
import com.fenvoria.exception.CrashHandler;
import com.fenvoria.exception.CrashNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.FenvoriaBackend;

/**
 * Crash reports stored, uploaded and cleared, and uncaught exceptions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = FenvoriaSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        FenvoriaSupport.reset();
    }

    @Test
    public void reportedErrorsAreStoredThenUploadedOneByOneAndCleared() throws Exception {
        // FenvoriaSupport.start in setUp has already installed the handler as the process default.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        int before = FenvoriaBackend.crashReports().size();
        CrashCollector.reportError(new IllegalStateException("pay broke"), CrashNode.PAY);
        CrashCollector.reportError(new RuntimeException("again"), CrashNode.GAME);
        CrashFile file = CrashFile.getInstance(activity);
        assertTrue(file.getLogFileContent().contains("pay broke"));

        // This clears the upload throttle that a previous upload could have left.
        CrashCollector.startTimeMillis = 0;
        CrashCollector.uploadExLogContent();
        // The upload runs asynchronously, so await runs the main looper until the file is empty.
        FenvoriaSupport.await(() -> file.getLogFileContent().isEmpty());
        // Two stored reports mean two uploads, one per reportError call.
        assertEquals(before + 2, FenvoriaBackend.crashReports().size());
    }

    @Test
    public void uncaughtExceptionReachesTheBackendThenThePreviousHandler() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> previous = new CopyOnWriteArrayList<>();
        // A recording handler is made the default first, so CrashHandler.init takes it as the
        // previous handler to chain to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> previous.add(e));
        try {
            CrashHandler.init(activity).setDefaultHandler();
            int before = FenvoriaBackend.crashReports().size();
            Thread thread = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            thread.start();
            thread.join();
            // join returns after the handler chain has run on the dying thread, so the previous
            // handler has already seen the exception. The backend report may arrive later, which
            // is why the next line waits for it.
            assertEquals("boom", previous.get(0).getMessage());
            FenvoriaSupport.await(() -> FenvoriaBackend.crashReports().size() == before + 1);
        } finally {
            // Putting the original handler back keeps the recording lambda from staying the
            // default for later tests.
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }
}
