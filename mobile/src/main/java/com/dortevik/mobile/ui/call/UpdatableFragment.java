/*
 * Package-private alias of IUpdatableFragment that adds no methods; AbsCallFragment implements it.
 */
package com.dortevik.mobile.ui.call;

interface UpdatableFragment extends IUpdatableFragment {
}
