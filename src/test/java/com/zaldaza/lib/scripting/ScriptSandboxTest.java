/*
 * Runs Rhino scripts in contexts from FJScriptContextFactory to check what scripts can reach.
 * Classes allowed through addAllowedPackage or addAllowedPackages can be called, while other Java
 * classes and reflection through Class are refused. Java lists, ScriptIndexed objects and
 * ScriptStringIndexed objects act as script arrays and objects. Each test enters a context and
 * exits it in finally, since Rhino ties a context to the current thread. The factory is one shared
 * instance, so packages allowed in one test stay allowed in later ones.
 */
package com.zaldaza.lib.scripting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldaza.lib.numeric.MathUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EcmaError;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

class ScriptSandboxTest
{
	/** Keys a script can set, list and delete. */
	public static class Bag implements ScriptStringIndexed
	{
		/**
		 * LinkedHashMap keeps insertion order, so a script's for-in sees keys in the order they
		 * were set.
		 */
		final Map<String, Object> map = new LinkedHashMap<String, Object>();

		public Object get(String key) { return map.get(key); }

		public boolean set(String key, Object value) { map.put(key, value); return true; }

		public Collection<String> getIndices() { return map.keySet(); }

		public void remove(String index) { map.remove(index); }
	}

	/** Values a script reads by number. */
	public static class Row implements ScriptIndexed
	{
		public Object get(int index) { return "v" + index; }

		public Collection<Integer> getIndices() { return Arrays.asList(0, 1); }

		public void remove(int index) { }
	}

	static Object run(Context cx, Scriptable scope, String script)
	{
		return cx.evaluateString(scope, script, "test", 1, null);
	}

	static Scriptable scope(Context cx, String name, Object value)
	{
		Scriptable scope = cx.initStandardObjects();
		// javaToJS wraps the value through the current context's wrap factory, so the sandbox's
		// wrapping applies to this global too.
		ScriptableObject.putProperty(scope, name, Context.javaToJS(value, scope));
		return scope;
	}

	/** Job 36: a script calls an allowed Java class and cannot reach one the sandbox shuts out. */
	@Test
	void sandboxAdmitsAllowedPackagesOnly()
	{
		FJScriptContextFactory factory = FJScriptContextFactory.getInstance();
		// Allows MathUtil's package, which makes math.pin callable from script.
		factory.addAllowedPackage(MathUtil.class);
		Context cx = factory.enterContext();
		try {
			Scriptable scope = scope(cx, "math", new MathUtil());
			// Script numbers come back as Double, hence toNumber and 3.0.
			assertEquals(3.0, Context.toNumber(run(cx, scope, "math.pin(5, 0, 3)")));
			// java.io is not allowed, so naming java.io.File from script fails with an EcmaError.
			assertThrows(EcmaError.class, () -> run(cx, scope, "new java.io.File('/tmp').exists()"));
			// Reaching java.lang.Class through getClass() is refused with an EvaluatorException
			// whose message names that class.
			EvaluatorException e = assertThrows(EvaluatorException.class,
					() -> run(cx, scope, "math.getClass().forName('java.lang.Runtime')"));
			assertTrue(e.getMessage().contains("java.lang.Class"), e.getMessage());
		} finally {
			Context.exit();
		}
		// getHelp is called after Context.exit, so it runs without any context.
		String help = new MathUtil().getHelp();
		assertTrue(help.contains("<b>MathModule</b>") && help.contains("<b>pin</b>") && help.contains(">max</span>"), help);
	}

	@Test
	void wrappedObjectsShowListsIndicesAndKeys()
	{
		FJScriptContextFactory factory = FJScriptContextFactory.getInstance();
		// Allows java.util for the ArrayList, and the test's class name, which is the prefix of
		// the nested Row and Bag.
		factory.addAllowedPackages("java.util.", ScriptSandboxTest.class.getName());
		Context cx = factory.enterContext();
		try {
			Scriptable scope = scope(cx, "list", new ArrayList<String>(Arrays.asList("a", "b", "c")));
			// length 3 joined with list[1], "b", gives "3b".
			assertEquals("3b", Context.toString(run(cx, scope, "list.length + list[1]")));
			ScriptableObject.putProperty(scope, "row", Context.javaToJS(new Row(), scope));
			assertEquals("v1", Context.toString(run(cx, scope, "row[1]")));

			Bag bag = new Bag();
			ScriptableObject.putProperty(scope, "bag", Context.javaToJS(bag, scope));
			// x and y are stored and delete removes x again; _z is not kept and reads back
			// undefined. for-in therefore lists only y, giving "y" + "a" + "undefined".
			Object keys = run(cx, scope,
					"bag.x = 5; bag.y = 'a'; bag._z = 1; delete bag.x; var k = []; for (var n in bag) k.push(n); k.join() + bag.y + bag._z");
			assertEquals("yaundefined", Context.toString(keys));
			assertEquals(Arrays.asList("y"), new ArrayList<String>(bag.map.keySet()));
		} finally {
			Context.exit();
		}
	}

	@Test
	void userInterruptStopsOneRunningScript()
	{
		// No allowed package is added here, because the scripts below use no Java classes.
		Context cx = FJScriptContextFactory.getInstance().enterContext();
		try {
			// Interpreted mode with a threshold of 100 makes Rhino call its observer every 100
			// instructions, which is where the interrupt can be noticed.
			cx.setOptimizationLevel(-1);
			cx.setInstructionObserverThreshold(100);
			Scriptable scope = cx.initStandardObjects();
			((FJScriptContext) cx).userInterrupt();
			// The interrupt stops only the next run; the run after it loops 1000 times to
			// completion and yields 2.
			assertThrows(ScriptInterruptedError.class, () -> run(cx, scope, "var i = 0; while (i < 1e6) i++;"));
			assertEquals(2.0, Context.toNumber(run(cx, scope, "var i = 0; while (i < 1000) i++; 1 + 1")));
		} finally {
			Context.exit();
		}
	}
}
