/*
 * Base fragment whose onCreate injects its fields before calling super.onCreate. It does this
 * through the application, cast to Injector, using the module class stored in the arguments under
 * EXTRA_MODULE. The injected UiLifecycleHelper backs the progress helpers.
 */
package com.obvatia.android.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obvatia.android.services.ErrorService;
import com.obvatia.android.util.Injector;

public abstract class AbstractFragment extends Fragment {

    static final public String EXTRA_MODULE = AbstractFragment.class.getName() + ".EXTRA_MODULE";

    protected ErrorService errorService;
    protected UiLifecycleHelper uiLifecycleHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The application must implement Injector, otherwise this cast throws ClassCastException.
        Injector injector = (Injector)getActivity().getApplication();
        Class<?> injectModule = getInjectModule();
        injector.inject(this, injectModule);

        super.onCreate(savedInstanceState);
    }

    protected Class<?> getInjectModule() {
        // Throws NullPointerException when the fragment has no arguments; such subclasses must
        // override this method.
        return (Class<?>)getArguments().getSerializable(EXTRA_MODULE);
    }

    protected void startProgress() {
        uiLifecycleHelper.startProgress();
    }

    protected void stopProgress() {
        uiLifecycleHelper.stopProgress();
    }

}
