package com.google.android.material.internal

import android.view.ViewGroup
import graph.GraphSearch
import java.lang.reflect.Field
import java.util.ArrayList
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassDescriptor
import wrapped.WrappedTarget

/**
 * Holds a target whose kind is given by [a]. [b] maps the supertypes of a class descriptor
 * to the Java analogues found by the held [JvmBuiltInsCustomizer].
 */
class u_2 : GraphSearch.Neighbors {

    @JvmField
    val a: Int

    @JvmField
    val e: Any

    /**
     * Tag 3 means e holds a WrappedTarget, and tag 0 means e holds the ViewGroup's overlay.
     */
    constructor(target: WrappedTarget) { this.a = 3; this.e = target }

    constructor(viewGroup: ViewGroup) { this.a = 0; this.e = viewGroup.overlay }

    /**
     * Maps through e when it is a JvmBuiltInsCustomizer; any other held target has no neighbors.
     * The descriptor must be a d_2, and a ClassCastException is thrown otherwise.
     */
    override fun b(descriptor: Any?): Iterable<*> {
        val customizer = e as? JvmBuiltInsCustomizer ?: return emptyList<LazyJavaClassDescriptor>()
        val classifierDescriptor = descriptor as kotlin.reflect.jvm.internal.impl.descriptors.d_2
        val list = classifierDescriptor.h().e()
        val arrayList = ArrayList<LazyJavaClassDescriptor>()
        for (type in list) {
            var targetClass: LazyJavaClassDescriptor? = null
            // Supertypes whose classifier is not a d_2, or that customizer.f maps to null, are
            // skipped, so the list may be empty.
            val classifier = type.K0().a()
            val classDescriptor = (classifier?.a()) as? kotlin.reflect.jvm.internal.impl.descriptors.d_2
            if (classDescriptor != null) {
                targetClass = customizer.f(classDescriptor)
            }
            if (targetClass != null) {
                arrayList.add(targetClass)
            }
        }
        return arrayList
    }

    override fun toString(): String {
        // Tag 1 means e is a Field, and every other tag uses the default Object string.
        return if (a != 1) super.toString() else (e as Field).toString()
    }
}
