package co.brimevio.plus

import co.brimevio.plus.component.AppComponent
import co.brimevio.plus.factory.ModuleInitializerImpl
import org.robolectric.Robolectric

/**
 * Starts the SDK as the app's start does, through the content provider the manifest declares
 * (Robolectric does not create the manifest's providers itself).
 */
fun startBrimevio(): AppComponent =
        Robolectric.setupContentProvider(ModuleInitializerImpl::class.java, "ir.nordetra.abreto.brimevio").brimevioComponent
