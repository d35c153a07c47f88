/*
 * Part of the device stand-in: the child activities of an ActivityGroup (the tabs of a TabActivity) start, run and
 * end as on a device. Android's own LocalActivityManager launches them through ActivityThread.startActivityNow, which
 * needs a running system process and fails under Robolectric ("context is null"); this shadow (registered in
 * src/test/resources/robolectric.properties) builds each child with Robolectric's ActivityController instead,
 * attached to the parent activity (getParent(), finish and startActivity go through the parent, as on a device),
 * moves it with the parent's lifecycle and hands its Window to the TabHost as the tab's content.
 */
package com.solvotor.smartapps.device;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(LocalActivityManager.class)
public class RealLocalActivityManager {
	static final int INITIALIZING = 1, CREATED = 2, STARTED = 3, RESUMED = 4, DESTROYED = 5;

	@RealObject
	private LocalActivityManager real;

	/** One child activity, as Android's LocalActivityRecord. */
	static class Child {
		final String id;
		Intent intent;
		ActivityController<? extends Activity> controller;
		Window window;
		Bundle instanceState;
		int state = INITIALIZING;
		/** Created and not yet started (the first start also restores and post-creates). */
		boolean launching;
		Bundle createdState;

		Child(String id, Intent intent) {
			this.id = id;
			this.intent = intent;
		}
	}

	private final Map<String, Child> children = new LinkedHashMap<String, Child>();
	private Child resumed;
	private int groupState = INITIALIZING;
	private boolean finishing;

	private Activity parent() {
		return ReflectionHelpers.getField(real, "mParent");
	}

	private boolean singleMode() {
		return (Boolean) ReflectionHelpers.getField(real, "mSingleMode");
	}

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		if (groupState == INITIALIZING) {
			throw new IllegalStateException("Activities can't be added until the containing group has been created.");
		}
		Child c = children.get(id);
		boolean adding = c == null;
		boolean sameIntent = !adding && c.intent != null && c.intent.filterEquals(intent);
		if (singleMode() && resumed != null && resumed != c && groupState == RESUMED) {
			moveTo(resumed, STARTED);
		}
		if (adding) {
			c = new Child(id, intent);
			children.put(id, c);
		} else if (c.controller != null && c.state != DESTROYED
				&& c.controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
			ActivityInfo info = activityInfo(intent);
			boolean singleTop = (info != null && info.launchMode != ActivityInfo.LAUNCH_MULTIPLE)
					|| (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
			if (singleTop || (sameIntent && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0)) {
				if (singleTop) {
					c.controller.newIntent(intent);
				}
				c.intent = intent;
				moveTo(c, groupState);
				if (singleMode()) {
					resumed = c;
				}
				return c.window;
			}
			destroy(c, true);
		} else if (c.controller != null && c.state != DESTROYED) {
			destroy(c, true);
		}
		c.intent = intent;
		c.state = INITIALIZING;
		c.controller = null;
		c.window = null;
		moveTo(c, groupState);
		if (singleMode()) {
			resumed = c;
		}
		return c.window;
	}

	private static ActivityInfo activityInfo(Intent intent) {
		try {
			return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	/** Builds the child on its parent, as ActivityThread.performLaunchActivity does for a child activity. */
	@SuppressWarnings("unchecked")
	private void launch(Child c) {
		Activity parent = parent();
		Class<? extends Activity> type;
		try {
			type = (Class<? extends Activity>) Class.forName(c.intent.getComponent().getClassName(), true,
					parent.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, c.intent);
		Activity child = controller.get();
		try {
			Field f = Activity.class.getDeclaredField("mParent");
			f.setAccessible(true);
			f.set(child, parent);
			Field embedded = Activity.class.getDeclaredField("mEmbeddedID");
			embedded.setAccessible(true);
			embedded.set(child, c.id);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		((ShadowActivity) Shadow.extract(child)).setParent(parent);
		child.getWindow().setContainer(parent.getWindow());
		c.controller = controller;
		Bundle state = c.instanceState;
		c.instanceState = null;
		c.createdState = state;
		c.launching = true;
		controller.create(state);
		c.window = child.getWindow();
		c.state = CREATED;
	}

	/** Moves a child to the state asked (never above the group's), as LocalActivityManager.moveToState. */
	private void moveTo(Child c, int desired) {
		if (c.state == DESTROYED || desired == INITIALIZING) {
			return;
		}
		if (c.state == INITIALIZING) {
			launch(c);
			if (c.controller.get().isFinishing()) {
				return;
			}
		}
		ActivityController<? extends Activity> ctl = c.controller;
		while (c.state < desired) {
			if (c.state == CREATED) {
				if (ctl.get().isFinishing()) {
					return;
				}
				if (c.launching) {
					// The first start after onCreate: onStart, onRestoreInstanceState, onPostCreate.
					c.launching = false;
					ctl.start();
					if (c.createdState != null) {
						ctl.restoreInstanceState(c.createdState);
					}
					ctl.postCreate(c.createdState);
					c.createdState = null;
				} else {
					ctl.restart();
				}
				c.state = STARTED;
			} else if (c.state == STARTED) {
				ctl.resume().postResume();
				c.state = RESUMED;
			} else {
				break;
			}
		}
		while (c.state > desired && c.state != CREATED) {
			if (c.state == RESUMED) {
				ctl.pause();
				c.state = STARTED;
			} else if (c.state == STARTED) {
				Bundle saved = new Bundle();
				if (!finishing && !ctl.get().isFinishing()) {
					ctl.saveInstanceState(saved);
					c.instanceState = saved;
				}
				ctl.stop();
				c.state = CREATED;
			}
		}
	}

	private Window destroy(Child c, boolean finish) {
		if (c.controller != null && c.state != DESTROYED && c.state != INITIALIZING) {
			if (finish) {
				// As LocalActivityManager.performDestroy: marked finished directly, since finish() on a child
				// would finish its parent too.
				ReflectionHelpers.setField(Activity.class, c.controller.get(), "mFinished", true);
			}
			moveTo(c, CREATED);
			try {
				c.controller.destroy();
			} catch (RuntimeException e) {
				// already destroyed
			}
		}
		Window w = c.window;
		c.state = DESTROYED;
		c.window = null;
		if (resumed == c) {
			resumed = null;
		}
		return w;
	}

	@Implementation
	protected Window destroyActivity(String id, boolean finish) {
		Child c = children.remove(id);
		return c == null ? null : destroy(c, finish);
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return resumed != null && resumed.controller != null && resumed.state != DESTROYED ? resumed.controller.get() : null;
	}

	@Implementation
	protected String getCurrentId() {
		return resumed != null ? resumed.id : null;
	}

	@Implementation
	protected Activity getActivity(String id) {
		Child c = children.get(id);
		return c != null && c.controller != null ? c.controller.get() : null;
	}

	@Implementation
	protected void dispatchCreate(Bundle state) {
		if (state != null) {
			for (String id : state.keySet()) {
				Bundle childState = state.getBundle(id);
				Child c = children.get(id);
				if (c != null) {
					c.instanceState = childState;
				} else {
					c = new Child(id, null);
					c.instanceState = childState;
					children.put(id, c);
				}
			}
		}
		groupState = CREATED;
	}

	@Implementation
	protected Bundle saveInstanceState() {
		Bundle state = null;
		for (Child c : children.values()) {
			Bundle s = c.instanceState;
			if (s == null && c.state == RESUMED && c.controller != null) {
				s = new Bundle();
				c.controller.saveInstanceState(s);
			}
			if (s != null) {
				if (state == null) {
					state = new Bundle();
				}
				state.putBundle(c.id, s);
			}
		}
		return state;
	}

	@Implementation
	protected void dispatchResume() {
		groupState = RESUMED;
		if (singleMode()) {
			if (resumed != null) {
				moveTo(resumed, RESUMED);
			}
		} else {
			for (Child c : new ArrayList<Child>(children.values())) {
				moveTo(c, RESUMED);
			}
		}
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (finishing) {
			this.finishing = true;
		}
		groupState = STARTED;
		for (Child c : new ArrayList<Child>(children.values())) {
			if (c.state == RESUMED) {
				moveTo(c, STARTED);
			}
		}
	}

	@Implementation
	protected void dispatchStop() {
		groupState = CREATED;
		for (Child c : new ArrayList<Child>(children.values())) {
			moveTo(c, CREATED);
		}
	}

	@Implementation
	protected HashMap<String, Object> dispatchRetainNonConfigurationInstance() {
		return null;
	}

	@Implementation
	protected void removeAllActivities() {
		dispatchDestroy(true);
	}

	@Implementation
	protected void dispatchDestroy(boolean finishing) {
		List<Child> all = new ArrayList<Child>(children.values());
		for (Child c : all) {
			destroy(c, finishing);
		}
		children.clear();
		resumed = null;
	}
}
