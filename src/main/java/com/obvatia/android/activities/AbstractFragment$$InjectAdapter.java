/*
 * Dagger members injector for AbstractFragment. attach asks the linker for the ErrorService and
 * UiLifecycleHelper bindings by key. getDependencies reports both as member-injection
 * dependencies. injectMembers copies each binding's instance into the fragment's field. attach
 * must run before injectMembers, because the binding fields are null until then.
 */
package com.obvatia.android.activities;

import com.obvatia.android.services.ErrorService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AbstractFragment$$InjectAdapter extends Binding<AbstractFragment> implements MembersInjector<AbstractFragment> {
    private Binding<ErrorService> errorService;
    private Binding<UiLifecycleHelper> uiLifecycleHelper;

    public AbstractFragment$$InjectAdapter() {
        // Registered under the members key only, with no provide key and no singleton scope.
        super(null, "members/com.obvatia.android.activities.AbstractFragment", false, AbstractFragment.class);
    }

    @Override
    public final void attach(Linker linker) {
        errorService = (Binding<ErrorService>) linker.requestBinding("com.obvatia.android.services.ErrorService", AbstractFragment.class, getClass().getClassLoader());
        uiLifecycleHelper = (Binding<UiLifecycleHelper>) linker.requestBinding("com.obvatia.android.activities.UiLifecycleHelper", AbstractFragment.class, getClass().getClassLoader());
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(errorService);
        injectMembersBindings.add(uiLifecycleHelper);
    }

    @Override
    public final void injectMembers(AbstractFragment object) {
        // Writes the protected fields directly, which works because this adapter is in the same
        // package.
        object.errorService = errorService.get();
        object.uiLifecycleHelper = uiLifecycleHelper.get();
    }

}
