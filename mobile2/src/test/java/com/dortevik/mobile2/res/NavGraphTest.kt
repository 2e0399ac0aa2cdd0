/*
 * Checks nav_home against the Safe Args classes compiled into target/classes. Each Directions or
 * Args class is matched to the destination whose class name is the generated name without the
 * suffix. Every static factory on a Directions class is called with sample values. Its action id
 * must resolve from that destination to a node in the graph that takes every argument the
 * directions pass. Each Args class must read a bundle built from its destination's arguments and
 * write back exactly those names.
 */
package com.dortevik.mobile2.res

import android.app.Application
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import com.dortevik.mobile2.R
import com.dortevik.mobile2.ui.home.more.blocklist.BlocklistContactUIModel
import com.dortevik.mobile2.ui.home.more.profile.ProfileUIModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.Modifier

/**
 * nav_home holds every action the Directions classes create, from the screen they belong to, with the
 * arguments they pass, and every argument the Args classes read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavGraphTest {

    /**
     * Sample values by parameter type. A factory parameter or graph argument of a type not listed
     * here makes the lookup throw and fails the test.
     */
    private val samples = mapOf<Class<*>, Any>(
        String::class.java to "x",
        Boolean::class.javaPrimitiveType!! to true,
        Array<String>::class.java to arrayOf("1"),
        ProfileUIModel::class.java to ProfileUIModel(),
        BlocklistContactUIModel::class.java to BlocklistContactUIModel("x", false),
    )

    /**
     * Built lazily, once per test instance. Fragment and dialog navigators must be registered
     * before inflating, because inflation needs a navigator for every destination type in the
     * graph.
     */
    private val graph: NavGraph by lazy {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).create().get()
        val controller = NavController(activity)
        controller.navigatorProvider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, 1))
        controller.navigatorProvider.addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
        controller.navInflater.inflate(R.navigation.nav_home)
    }

    /**
     * Depends on running from the module directory. Names containing a dollar sign are nested
     * classes and are skipped.
     * target/classes/com/dortevik/mobile2/ui/LoginFragmentDirections.class becomes
     * com.dortevik.mobile2.ui.LoginFragmentDirections.
     */
    private fun generated(suffix: String): List<Class<*>> =
        File("target/classes/com/dortevik/mobile2").walk().filter { it.name.endsWith("$suffix.class") && '$' !in it.name }
            .map { Class.forName(it.relativeTo(File("target/classes")).path.removeSuffix(".class").replace('/', '.')) }
            .toList()

    /**
     * Searches only the graph's direct children. LoginFragmentDirections matches the destination
     * with class LoginFragment, and no match, or more than one, throws.
     */
    private fun destinationOf(generatedClass: Class<*>, suffix: String) =
        graph.nodes.let { nodes -> (0 until nodes.size()).map { nodes.valueAt(it) } }
            .singleOrNull { (it as? FragmentNavigator.Destination)?.className == generatedClass.name.removeSuffix(suffix)
                || (it as? DialogFragmentNavigator.Destination)?.className == generatedClass.name.removeSuffix(suffix) }
            ?: throw AssertionError("no destination for ${generatedClass.name}")

    @Test
    fun everyDirectionsActionLeadsFromItsScreenToADestinationTakingItsArguments() {
        val directions = generated("Directions")
        // The minimum size guards against a scan that finds nothing and passes trivially.
        assertTrue(directions.size >= 20)
        val failures = mutableListOf<String>()
        for (cls in directions) {
            val source = destinationOf(cls, "Directions")
            for (method in cls.declaredMethods.filter { Modifier.isStatic(it.modifiers) && Modifier.isPublic(it.modifiers) }) {
                // Each public static method is taken as an action factory, and its parameters are
                // filled from samples by declared type.
                val nav = method.invoke(null, *method.parameterTypes.map { samples.getValue(it) }.toTypedArray()) as NavDirections
                // getAction looks at the source destination first and then at its enclosing
                // graph's actions.
                val action = source.getAction(nav.actionId)
                val target = action?.destinationId?.let { graph.findNode(it) }
                // This fails when the action is missing or points at an id the graph does not
                // hold. The loop carries on, so all failures are listed.
                if (target == null) {
                    failures += "${cls.simpleName}.${method.name}: no action to an existing destination"
                    continue
                }
                // Only argument names are compared here, not their types.
                for (key in nav.arguments.keySet()) {
                    if (key !in target.arguments) failures += "${cls.simpleName}.${method.name}: ${target.displayName} takes no $key"
                }
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }

    @Test
    fun everyArgsClassReadsItsArgumentsFromTheGraph() {
        val args = generated("Args")
        // Ten or more Args classes are expected, for the same reason as the Directions count.
        assertTrue(args.size >= 10)
        for (cls in args) {
            val destination = destinationOf(cls, "Args")
            val bundle = Bundle()
            for ((name, argument) in destination.arguments) {
                // Uses the graph's default if there is one. Otherwise the sample is chosen by nav
                // type name: "string", "boolean" and "string[]" map to their Java classes, and any
                // other type matches a sample whose class name is the type name.
                val value = argument.defaultValue ?: samples.entries.first { argument.type.name.let { n ->
                    n == "string" && it.key == String::class.java || n == "boolean" && it.key == Boolean::class.javaPrimitiveType ||
                        n == "string[]" && it.key == Array<String>::class.java || n == it.key.name } }.value
                // The nav type picks the Bundle setter, so the value must have the type the graph
                // declares.
                argument.type.put(bundle, name, value)
            }
            // fromBundle throws if a required argument is missing or has the wrong type, and the
            // resulting InvocationTargetException fails the test.
            val read = cls.getMethod("fromBundle", Bundle::class.java).invoke(null, bundle)
            val written = cls.getMethod("toBundle").invoke(read) as Bundle
            // The keys written back must equal the graph's argument names. Both lists are sorted,
            // so order does not matter.
            assertEquals(cls.simpleName, destination.arguments.keys.sorted(), written.keySet().sorted())
        }
    }
}
