@file:JvmName("a_2")

package i.b0

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

// Maps primitive classes to their boxed counterparts; other classes are returned as they are.
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // Only works when this is a ClassBasedDeclarationContainer. Any other implementation throws ClassCastException.
        val jClass = (this as ClassBasedDeclarationContainer).jClass
        val name = jClass.name
        // Only primitive classes carry these keyword names, so Integer or String fall through
        // unchanged, while int maps to Integer.
        // By name: inside this KClass extension, `java.lang.X` would read `java` as the receiver's property.
        return when (name) {
            "boolean" -> Class.forName("java.lang.Boolean")
            "char" -> Class.forName("java.lang.Character")
            "byte" -> Class.forName("java.lang.Byte")
            "short" -> Class.forName("java.lang.Short")
            "int" -> Class.forName("java.lang.Integer")
            "float" -> Class.forName("java.lang.Float")
            "long" -> Class.forName("java.lang.Long")
            "double" -> Class.forName("java.lang.Double")
            "void" -> Void::class.java
            else -> jClass
        } as Class<T>
    }
