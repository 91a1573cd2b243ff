/*
 * Base Application that owns a ServiceContainer and calls its services' app lifecycle hooks.
 */
package com.fenronia.services

import android.app.Application

abstract class ServiceApplication : Application() {
    val services = ServiceContainer(this)

    override fun onCreate() {
        // Services are added, and registered for activity callbacks, before super.onCreate;
        // onAppCreated reaches them only after it returns.
        createServices()

        super.onCreate()

        for (service in services.values()) {
            service.onAppCreated(this)
        }
    }

    override fun onTerminate() {
        super.onTerminate()

        for (service in services.values()) {
            service.onAppTerminated(this)
        }
    }

    /**
     * Subclasses add their services here; it runs once, from onCreate.
     */
    abstract fun createServices()
}
