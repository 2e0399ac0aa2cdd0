package com.dortevik.oomakitwrapper

import com.dortevik.stubs.corekit.CoreKitShadowProvider
import java.io.File
import java.lang.reflect.Modifier
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.ClassName
import org.robolectric.annotation.Implementation

/**
 * Without Robolectric: every native (external) method of the app has an @Implementation in the
 * shadow the corekit stand-in registers for its class, with the same name, parameters, return type
 * and static-ness. (A native method without one silently returns 0/false/null under Robolectric.)
 */
class NativeShadowsTest {
    @Test
    fun everyNativeMethodHasAShadowWithItsSignature() {
        val shadows = CoreKitShadowProvider().shadows.associate { it.key to it.value }
        val classes = File("target/classes")
        val natives = classes.resolve("com/dortevik").walk().filter { it.extension == "class" }
            .map { Class.forName(it.relativeTo(classes).path.removeSuffix(".class").replace(File.separatorChar, '.'), false, javaClass.classLoader) }
            .flatMap { type -> type.declaredMethods.filter { Modifier.isNative(it.modifiers) }.map { type to it } }
            .toList()
        assertEquals(94, natives.size)

        val unbound = natives.filter { (type, method) ->
            val shadow = shadows[type.canonicalName]?.let { Class.forName(it) } ?: return@filter true
            shadow.declaredMethods.none {
                it.name == method.name && it.isAnnotationPresent(Implementation::class.java) &&
                    Modifier.isStatic(it.modifiers) == Modifier.isStatic(method.modifiers) &&
                    it.returnType == method.returnType &&
                    it.parameters.map { p -> p.getAnnotation(ClassName::class.java)?.value ?: p.type.name } ==
                    method.parameterTypes.map { t -> t.name }
            }
        }.map { (type, method) -> "${type.name}.${method.name}" }
        assertEquals(emptyList<String>(), unbound)
    }
}
