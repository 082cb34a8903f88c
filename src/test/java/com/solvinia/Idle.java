package com.solvinia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: replies of the stand-in backend arrive on it. */
public final class Idle {

	private Idle() {
	}

	public static boolean until(BooleanSupplier condition) throws InterruptedException {
		return until(condition, 20000);
	}

	public static boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + millis;
		boolean done;
		while (!(done = condition.getAsBoolean()) && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return done; // as last asked: a condition may take what it checks
	}

	/** Makes the call on a thread of its own, as a page's script calls the app's bridge, then runs the main looper; returns what the call threw, or null. */
	public static Throwable afterCallOnItsOwnThread(Runnable call) throws InterruptedException {
		AtomicReference<Throwable> thrown = new AtomicReference<>();
		Thread thread = new Thread(() -> {
			try {
				call.run();
			} catch (Throwable t) {
				thrown.set(t);
			}
		});
		thread.start();
		thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		return thrown.get();
	}
}
