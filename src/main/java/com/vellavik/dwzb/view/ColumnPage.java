/*
 * Immutable holder for one titled page whose fields are copied from a Builder at build time. Later
 * changes to the Builder do not affect pages already built. Only the title and the content
 * ViewGroup have getters.
 */
package com.vellavik.dwzb.view;

import android.content.Context;
import android.view.ViewGroup;

/**
 * One tab page of a ViewPager: its title and the container its content is added into.
 */
public class ColumnPage {

	private Context context;
	private ViewGroup contentView;
	private String title;
	private int index;

	public ColumnPage(Builder builder) {
		this.context = builder.context;
		this.contentView = builder.view;
		this.title = builder.title;
		this.index = builder.index;
	}

	public String getTitle() {
		return this.title;
	}

	public ViewGroup getContentView() {
		return this.contentView;
	}

	/**
	 * Fluent setters each return the same builder. Fields left unset stay null, or 0 for the
	 * index.
	 */
	public static class Builder {
		private Context context;
		private ViewGroup view;
		private String title;
		private int index;

		public Builder setContext(Context context) {
			this.context = context;
			return this;
		}

		public Builder setView(ViewGroup view) {
			this.view = view;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setIndex(int index) {
			this.index = index;
			return this;
		}

		public ColumnPage build() {
			return new ColumnPage(this);
		}
	}
}
