package com.obvatia.android.activities;

import com.obvatia.android.services.ErrorService;

import dagger.b_2;
import dagger.internal.Binding;
import dagger.internal.d;

import java.util.Set;

public final class AbstractFragment$$InjectAdapter extends Binding<AbstractFragment> implements b_2<AbstractFragment> {
    private Binding<ErrorService> errorService;
    private Binding<UiLifecycleHelper> uiLifecycleHelper;

    public AbstractFragment$$InjectAdapter() {
        // The "members/" key marks a binding that injects fields only and does not construct the
        // fragment.
        super(null, "members/com.obvatia.android.activities.AbstractFragment", false, AbstractFragment.class);
    }

    @Override
    public final void attach(d linker) {
        errorService = (Binding<ErrorService>) linker.a("com.obvatia.android.services.ErrorService", AbstractFragment.class, getClass().getClassLoader());
        uiLifecycleHelper = (Binding<UiLifecycleHelper>) linker.a("com.obvatia.android.activities.UiLifecycleHelper", AbstractFragment.class, getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are needed only for member injection, so nothing goes into the constructor
        // set.
        injectMembersBindings.add(errorService);
        injectMembersBindings.add(uiLifecycleHelper);
    }

    @Override
    public final void injectMembers(AbstractFragment object) {
        // attach must have run first, or these bindings are still null.
        object.errorService = errorService.get();
        object.uiLifecycleHelper = uiLifecycleHelper.get();
    }

}
