/*
 * Stand-in for the swipe-row library's item manager (SwipeItemRecyclerMangerImpl): remembers which row
 * positions are swiped open, restores that state on recycled rows and, in Single mode, closes the other
 * rows when one opens.
 */
package com.daimajia.swipe;

import android.view.View;

import com.daimajia.swipe.SwipeLayout.DragEdge;
import com.daimajia.swipe.util.Attributes;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SwipeItemManager {
	private final com.daimajia.swipe.adapters.RecyclerSwipeAdapter adapter;
	private Attributes.Mode mode = Attributes.Mode.Single;
	/** Open row positions and the edge each is open on. */
	private final Map<Integer, DragEdge> openEdges = new HashMap<>();
	private final Set<SwipeLayout> boundLayouts = new HashSet<>();

	public SwipeItemManager(com.daimajia.swipe.adapters.RecyclerSwipeAdapter adapter) {
		this.adapter = adapter;
	}

	public void setMode(Attributes.Mode mode) {
		this.mode = mode;
		openEdges.clear();
		for (SwipeLayout layout : boundLayouts) {
			layout.close(false);
		}
	}

	/** Binds the row view shown at this position (the library's bind). */
	public void bind(View target, int position) {
		SwipeLayout layout = (SwipeLayout) target.findViewById(adapter.getSwipeLayoutResourceId(position));
		if (layout == null) {
			return;
		}
		boundLayouts.add(layout);
		layout.manager = this;
		layout.position = position;
		DragEdge edge = openEdges.get(position);
		if (edge != null) {
			layout.open(edge, false);
		} else {
			layout.close(false);
		}
	}

	/** The user swiped this row open. */
	void opened(SwipeLayout opened, DragEdge edge) {
		if (mode == Attributes.Mode.Single) {
			openEdges.clear();
			for (SwipeLayout layout : boundLayouts) {
				if (layout != opened) {
					layout.close(true);
				}
			}
		}
		openEdges.put(opened.position, edge);
	}

	/** The user swiped or tapped this row closed. */
	void closed(SwipeLayout closed) {
		openEdges.remove(closed.position);
	}
}
