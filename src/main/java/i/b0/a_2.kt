@file:JvmName("a_2")

package i.b0

import i.b0.d.d_2
import i.g0.c_2

// Maps primitive classes to their boxed counterparts; other classes are returned as they are.
@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
public val <T : Any> c_2<T>.javaObjectType: Class<T>
    get() {
        // Only works when this is a d_2. Any other implementation throws ClassCastException.
        val jClass = (this as d_2).a()
        val name = jClass.name
        // Only primitive classes carry these keyword names, so Integer or String fall through
        // unchanged, while int maps to Integer.
        return when (name) {
            "boolean" -> java.lang.Boolean::class.java
            "char" -> java.lang.Character::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            "int" -> java.lang.Integer::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "void" -> Void::class.java
            else -> jClass
        } as Class<T>
    }
