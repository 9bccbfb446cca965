// Stand-in for the SDK core's service registry: the host (StubHost) registers each module's
// service here, and the modules look them up by interface.
package com.bytedance.ttgame.framework.module.spi

import java.util.concurrent.ConcurrentHashMap

object ModuleManager {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> registerService(clazz: Class<T>, service: T) {
        services[clazz] = service
    }

    fun <T> getService(clazz: Class<T>): T? = clazz.cast(services[clazz])
}
