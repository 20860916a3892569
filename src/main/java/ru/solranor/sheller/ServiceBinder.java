/*
 * Binder that keeps a reference to one OngoingService instance.
 */
package ru.solranor.sheller;

import android.os.Binder;

public class ServiceBinder extends Binder {
    private final OngoingService service;

    public ServiceBinder(OngoingService service) {
        this.service = service;
    }
}
