package com.dortevik.android.asl.managers;

import android.content.Context;

public class ManagerFactory extends AbsManagerFactory {

    /**
     * The constructor is package-private, so only this package can create the factory.
     */
    ManagerFactory(Context context){
        super(context);
    }

    //use the instances from AbsManagerFactory (super class)
}
