package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.ArrayList;

/**
 * Stand-in for LuaJava's Lua state: a small stack interface over the pure-Java Lua of
 * org.luaj (luaj-jse), so Lua scripts really run. Return codes: 0 is success, 1 an error whose
 * message is left on the stack.
 */
public class LuaState {
    private final Globals globals = JsePlatform.standardGlobals();
    private final ArrayList<LuaValue> stack = new ArrayList<LuaValue>();

    LuaState() {
    }

    public int LdoFile(String fileName) {
        try {
            // Values that the chunk returns are dropped here, whereas LuaJava's LdoFile leaves
            // them on the stack.
            globals.get("dofile").call(LuaValue.valueOf(fileName));
            return 0;
        } catch (LuaError e) {
            stack.add(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return 1;
        }
    }

    public int LdoString(String chunk) {
        try {
            globals.load(chunk).call();
            return 0;
        } catch (LuaError e) {
            stack.add(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return 1;
        }
    }

    public void getGlobal(String name) {
        stack.add(globals.get(name));
    }

    public void pushString(String s) {
        stack.add(s == null ? LuaValue.NIL : LuaValue.valueOf(s));
    }

    /** Calls the function below the nArgs arguments on top, leaving nResults results in its place. */
    public int pcall(int nArgs, int nResults, int errFunc) {
        int base = stack.size() - nArgs - 1;
        LuaValue function = stack.get(base);
        LuaValue[] args = stack.subList(base + 1, stack.size()).toArray(new LuaValue[nArgs]);
        stack.subList(base, stack.size()).clear();
        try {
            Varargs results = function.invoke(LuaValue.varargsOf(args));
            // An nResults of -1 (LUA_MULTRET) keeps no results here, where real Lua keeps them
            // all; errFunc is ignored.
            for (int i = 1; i <= nResults; i++) {
                stack.add(results.arg(i));
            }
            return 0;
        } catch (LuaError e) {
            stack.add(LuaValue.valueOf(String.valueOf(e.getMessage())));
            // Real lua_pcall gives 2 for a runtime error, not 1.
            return 1;
        }
    }

    /** The string at idx (negative counts from the top), or null if it is not a string or number. */
    public String toString(int idx) {
        LuaValue value = stack.get(idx < 0 ? stack.size() + idx : idx - 1);
        return value.isstring() ? value.tojstring() : null;
    }

    public void pop(int n) {
        stack.subList(stack.size() - n, stack.size()).clear();
    }
}
