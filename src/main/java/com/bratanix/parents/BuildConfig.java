package com.bratanix.parents;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
