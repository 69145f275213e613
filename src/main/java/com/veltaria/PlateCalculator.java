/*
 * Searches recursively for indices into nums whose values add up to a target within ±0.0001,
 * taking or skipping each index in order. Two static caches keep their entries across calls.
 */
package com.veltaria;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class PlateCalculator {
    /**
     * Maps (original target, index reached) to the combination found; it is written when a match
     * completes and returned for later lookups with the same key.
     */
    public static HashMap<Pair<Double, Integer>, ArrayList<Integer>> resultCache = new HashMap<>();
    /**
     * Marks a (remaining target, value at index) pair once both taking and skipping that index
     * fail, so the pair is pruned at once next time.
     */
    public static HashMap<Pair<Double,Double>, Integer> failureCache = new HashMap<>();

    // Memoized search for a subset of nums (by index) that sums up to target
    public static ArrayList<Integer> findSubset(ArrayList<Double> nums, double target, ArrayList<Integer> currentComb, int index, double originalTarget)
    {
        if (target < -0.0001) return null;

        if (index == nums.size())
        {
            if (target > -0.0001 && target < 0.0001)
            {
                //Solution found
                resultCache.put(new Pair(originalTarget, index), currentComb);
                return currentComb;
            }

            return null;
        }



        if (target > -0.0001 && target < 0.0001)
        {
            resultCache.put(new Pair(originalTarget, index), currentComb);
            return currentComb;
        }

        if ( resultCache.containsKey(new Pair(originalTarget, index) ) )
        {
            return resultCache.get(new Pair(originalTarget, index) );
        }

        ArrayList<Integer> includeCurrent = new ArrayList<>(currentComb);
        includeCurrent.add(index);
        if (failureCache.containsKey(new Pair(target, nums.get(index))))
        {
            return null;
        }

        // Example: nums [20, 10, 5], target 15; taking 20 leaves -5 and fails, then skipping it
        // and taking 10 and 5 reaches 0 and returns [1, 2].
        ArrayList<Integer> result = findSubset(nums, target - nums.get(index), includeCurrent, index + 1, originalTarget);
        if (result != null) return result;

        ArrayList<Integer> putResult = findSubset(nums, target, currentComb, index + 1, originalTarget);
        //Fail result
        if (putResult == null)
        {
            failureCache.put(new Pair(target, nums.get(index)), 1);
            return null;
        }
        return putResult;
    }
}
