/*
 * Keeps a list of data-set observers for wheel adapters and passes change and invalidation events
 * out to each of them. Subclasses call notifyChanged or notifyInvalidated after altering their
 * data. By default there is no empty-item view.
 */
package com.alnevex.nutil.control.cascade.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.alnevex.nutil.control.cascade.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Abstract wheel adapter provides common functionality for adapters.
 */
public abstract class AbstractWheelAdapter implements WheelViewAdapter {
	// Observers
	private List<DataSetObserver> observers;

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// The list is created only on the first registration, so every other method has to accept
		// it still being null.
		if (observers == null) {
			observers = new LinkedList<DataSetObserver>();
		}
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observers != null) {
			observers.remove(observer);
		}
	}

	/**
	 * Notifies observers about data changing
	 */
	protected void notifyChanged() {
		if (observers != null) {
			for (DataSetObserver observer : observers) {
				observer.onChanged();
			}
		}
	}

	/**
	 * Notifies observers about invalidating data
	 */
	protected void notifyInvalidated() {
		if (observers != null) {
			for (DataSetObserver observer : observers) {
				observer.onInvalidated();
			}
		}
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}
}
