/*
 * Dagger binding that supplies UiLifecycleHelper through its protected no-argument constructor,
 * registered under the class's provide key and members key, injecting no members itself.
 */
package com.obvatia.android.activities;

import javax.inject.Provider;

import dagger.internal.Binding;

public final class UiLifecycleHelper$$InjectAdapter extends Binding<UiLifecycleHelper> implements Provider<UiLifecycleHelper>
{
	public UiLifecycleHelper$$InjectAdapter()
	{
		super( "com.obvatia.android.activities.UiLifecycleHelper", "members/com.obvatia.android.activities.UiLifecycleHelper", true, UiLifecycleHelper.class );
	}

	@Override
	public final UiLifecycleHelper get()
	{
		return new UiLifecycleHelper();
	}
}
