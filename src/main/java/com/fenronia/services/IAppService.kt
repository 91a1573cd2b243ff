/*
 * Defines an app-wide service that receives application create and terminate hooks plus every
 * activity lifecycle callback. All of them default to no-ops, so implementers override only what
 * they need.
 */
package com.fenronia.services

import android.app.Activity
import android.app.Application
import android.os.Bundle

interface IAppService : Application.ActivityLifecycleCallbacks {
    /**
     * ServiceContainer.add(service) stores the service under this key, which must be unique there.
     */
    val name:String
    
    fun onAppCreated(application:Application) {
        
    }

    fun onAppTerminated(application:Application) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }
}
