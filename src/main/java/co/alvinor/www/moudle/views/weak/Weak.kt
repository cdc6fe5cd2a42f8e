/*
 * Property delegate that holds its value only through a WeakReference, so a read returns null once
 * the referent is collected; each assignment swaps in a new reference.
 */
package co.alvinor.www.moudle.views.weak

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class Weak<T>(initializer: () -> T){

    // Starts out holding nothing
    constructor() : this({ null as T })

    var weakReference : WeakReference<T> = WeakReference(initializer())

    operator fun getValue(thisRef:Any?,property:KProperty<*>):T?{
        return weakReference.get()
    }

    operator fun setValue(thisRef:Any?,property: KProperty<*>,value:T?){
        weakReference = WeakReference(value)
    }

}
