// Plain stand-in for the game's GoalSelector, not the class itself: goals run in priority order every tick.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class GoalSelector {
    private final TreeMap<Integer, List<Goal>> goals = new TreeMap<>();

    public void m_25352_(int priority, Goal goal) { goals.computeIfAbsent(priority, p -> new ArrayList<>()).add(goal); }

    public void tick() { goals.values().forEach(list -> list.forEach(Goal::tick)); }
}
