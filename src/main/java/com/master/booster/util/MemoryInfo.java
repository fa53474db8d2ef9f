/*
 * Reads total and available memory from the kernel's meminfo text.
 */
package com.master.booster.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryInfo {

    /**
     * Returns {used, total} device memory in KB from /proc/meminfo, where used is MemTotal minus
     * MemAvailable. A read failure gives {0, 0}.
     */
    public static int[] getMemory() {
        long total = 0;
        long available = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Splits on whitespace, so "MemTotal:    3891234 kB" gives "MemTotal:", "3891234",
                // "kB".
                String[] parts = line.split("\\s+");
                if (parts[0].equals("MemTotal:")) {
                    total = Long.parseLong(parts[1]);
                } else if (parts[0].equals("MemAvailable:")) {
                    available = Long.parseLong(parts[1]);
                }
            }
        } catch (IOException | NumberFormatException e) {
            return new int[]{0, 0};
        }
        // If MemAvailable is absent, available stays 0 and used equals total. The int casts hold
        // KB values up to about 2 TB.
        return new int[]{(int) (total - available), (int) total};
    }
}
