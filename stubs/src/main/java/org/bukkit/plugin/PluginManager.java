/* Stand-in for the Bukkit server: only what bProtect calls. */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	private List<Listener> mListeners = new ArrayList<Listener>();
	private List<Method> mHandlers = new ArrayList<Method>();
	private List<Plugin> mOwners = new ArrayList<Plugin>();

	public void registerEvents(Listener Listener, Plugin Plugin) {
		for (Method Handler : Listener.getClass().getMethods()) {
			if (Handler.isAnnotationPresent(EventHandler.class)) {
				mListeners.add(Listener);
				mHandlers.add(Handler);
				mOwners.add(Plugin);
			}
		}
	}

	/** Calls onDisable once, and drops the plug-in's handlers. */
	public void disablePlugin(Plugin Plugin) {
		((JavaPlugin) Plugin).setEnabled(false);
		for (int i = mHandlers.size() - 1; i >= 0; i--) {
			if (mOwners.get(i) == Plugin) {
				mListeners.remove(i);
				mHandlers.remove(i);
				mOwners.remove(i);
			}
		}
	}

	/** Hands the event to every handler that takes its type; returns whether it was cancelled. */
	public boolean callEvent(Event Event) {
		for (int i = 0; i < mHandlers.size(); i++) {
			boolean Skip = Event.isCancelled() && mHandlers.get(i).getAnnotation(EventHandler.class).ignoreCancelled();
			if (!Skip && mHandlers.get(i).getParameterTypes()[0].isInstance(Event)) {
				try {
					mHandlers.get(i).invoke(mListeners.get(i), Event);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return Event.isCancelled();
	}
}
