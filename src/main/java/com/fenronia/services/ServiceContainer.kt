/*
 * Holds app services by name, rejects duplicate names and registers each added service for
 * activity lifecycle callbacks on the application.
 */
package com.fenronia.services

import android.app.Application

class ServiceContainer(val application: Application) {
    private val services = HashMap<String, IAppService>()

    operator fun <T> get(name: String): T {
        // The cast is unchecked, so a wrong T fails only where the caller uses the result, and an
        // unknown name returns null.
        return services[name] as T
    }

    fun add(service: IAppService) {
        add(service.name, service)
    }

    fun add(name: String, service: IAppService) {
        // Checked first, so a rejected service is never registered as a lifecycle callback.
        if (services.containsKey(name)) {
            throw Exception("Service with key '$name' already exists")
        }

        if (service is Application.ActivityLifecycleCallbacks) {
            application.registerActivityLifecycleCallbacks(service)
        }

        services[name] = service
    }

    fun values(): Collection<IAppService> {
        // Returns the map's live values view, in no guaranteed order.
        return services.values
    }
}
