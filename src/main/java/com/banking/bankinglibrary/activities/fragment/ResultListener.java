/*
 * A callback interface whose single method receives a ModelListener.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface ResultListener
{
    void onResult(ModelListener modellistener);
}
