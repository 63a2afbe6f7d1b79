package org.keplerproject.luajava;

import java.util.ArrayList;

/**
 * Stand-in for LuaJava's registry of Lua states: states are created, registered and looked up by
 * index.
 */
public class LuaStateFactory {
    private static final ArrayList<LuaState> states = new ArrayList<LuaState>();

    public static LuaState newLuaState() {
        // Unlike LuaJava's newLuaState, this does not register the new state.
        return new LuaState();
    }

    public static synchronized int insertLuaState(LuaState state) {
        states.add(state);
        return states.size() - 1;
    }

    public static synchronized LuaState getExistingState(int index) {
        return states.get(index);
    }
}
