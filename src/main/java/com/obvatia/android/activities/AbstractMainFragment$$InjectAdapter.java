/*
 * Dagger members injector for AbstractMainFragment. attach resolves the TrackingService binding
 * and the members binding of AbstractFragment. injectMembers sets trackingService and then hands
 * the same object to the supertype binding, so ErrorService and UiLifecycleHelper are filled as
 * well. attach must run before injectMembers.
 */
package com.obvatia.android.activities;

import com.obvatia.android.services.TrackingService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class AbstractMainFragment$$InjectAdapter extends Binding<AbstractMainFragment> implements MembersInjector<AbstractMainFragment> {
    private Binding<TrackingService> trackingService;
    private Binding<AbstractFragment> supertype;

    public AbstractMainFragment$$InjectAdapter() {
        super(null, "members/com.obvatia.android.activities.AbstractMainFragment", false, AbstractMainFragment.class);
    }

    @Override
    public final void attach(Linker linker) {
        trackingService = (Binding<TrackingService>) linker.requestBinding("com.obvatia.android.services.TrackingService", AbstractMainFragment.class, getClass().getClassLoader());
        // Asks for the supertype's members binding, so field injection follows the class
        // hierarchy.
        supertype = (Binding<AbstractFragment>) linker.requestBinding("members/com.obvatia.android.activities.AbstractFragment", AbstractMainFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public final void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(trackingService);
        injectMembersBindings.add(supertype);
    }

    @Override
    public final void injectMembers(AbstractMainFragment object) {
        object.trackingService = trackingService.get();
        // The subclass field is set first, then the inherited fields.
        supertype.injectMembers(object);
    }

}
