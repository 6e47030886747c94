package app.navigation;

/**
 * Groups the retained-component interfaces that ActivityRetainedComponentImpl implements through
 * one base.
 */
public abstract class ComponentBase implements nk.a_2, dagger.hilt.android.internal.managers.a_2.a_3,
    dagger.hilt.android.internal.managers.c_2.c_3, sk.a_2 {

}
