/*
 * Checks a package name against a fixed list of package names.
 */
package com.security.antivrus.total.virus.cleaner.boost.helper;

public class KnownAppFilter {

    /**
     * Each test asks whether the literal contains the argument, so "com.tools" matches through
     * "com.tools.dbattery" as well as exact names do; a null argument makes String.contains throw
     * NullPointerException.
     */
    public static boolean isKnownPackage(String packageName) {
        return "com.best.applock".contains(packageName)
                || "com.tools.dbattery".contains(packageName)
                || "com.sampleuser.applock".contains(packageName)
                || "com.security.antivirus.protection.power.remover".contains(packageName)
                || "com.antivirus.battery.saver".contains(packageName)
                || "com.antivirus.boost.clean".contains(packageName)
                || "com.magic.musicplayer".contains(packageName)
                || "com.imobi.callblockercom.imobi.callblocker".contains(packageName)
                || "com.tools.dclean".contains(packageName);
    }
}
