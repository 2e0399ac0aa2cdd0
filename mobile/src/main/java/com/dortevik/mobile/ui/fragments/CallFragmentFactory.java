/*
 * Concrete call factory that adds no tags to the parent's lookup.
 */
package com.dortevik.mobile.ui.fragments;

public class CallFragmentFactory extends AbsCallFragmentFactory {
}
