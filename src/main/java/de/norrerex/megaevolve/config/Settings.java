/*
 * Holds the mod's per-skill settings, one on/off flag and one permission node per skill, which the
 * Atlantis config system binds to config.json under the mod ID. Each static can* check fetches the
 * current instance through AtlantisProxy on every call and hands that skill's permission string to
 * testPermission. There an empty string lets any player through, and any other value is decided by
 * PermissionUtils. These checks never read the on/off flags, so a caller that needs both must also
 * test the matching is*Skill getter. The remaining methods are plain getters and setters with no
 * validation.
 */
package de.norrerex.megaevolve.config;

import de.norrerex.atlantis.file.auto.AtlantisConfig;
import de.norrerex.atlantis.file.datatypes.Configuration;
import de.norrerex.atlantis.util.entity.PermissionUtils;
import de.norrerex.megaevolve.AtlantisProxy;
import de.norrerex.megaevolve.MegaEvolve;

import net.minecraft.entity.player.ServerPlayerEntity;

@AtlantisConfig(modID = MegaEvolve.MODID, path = "config.json")
public class Settings implements Configuration {

    /**
     * All flags start true except terastalSkill and stellarSkill, which start false.
     */
    private boolean megaEvolveSkill = true;
    private boolean primalReversionSkill = true;
    private boolean ultraBurstSkill = true;
    private boolean crownedSkill = true;
    private boolean dynamaxSkill = true;
    private boolean battleBondSkill = true;
    private boolean relicSongSkill = true;
    private boolean xerneasSkill = true;
    private boolean completeSkill = true;
    private boolean enGardeSkill = true;
    private boolean eternamaxSkill = true;
    private boolean zenithSkill = true;
    private boolean zenSkill = true;
    private boolean hangrySkill = true;
    private boolean meteorSkill = true;
    private boolean noiceSkill = true;
    private boolean heroSkill = true;
    private boolean terastalSkill = false;
    private boolean stellarSkill = false;
    private boolean weatherSkill = true;

    /**
     * Every permission starts empty, so each can* check returns true for any player until a node
     * is configured.
     */
    private String megaEvolveSkillPermission = "";
    private String primalReversionSkillPermission = "";
    private String ultraBurstSkillPermission = "";
    private String crownedSkillPermission = "";
    private String dynamaxSkillPermission = "";
    private String battleBondSkillPermission = "";
    private String relicSongSkillPermission = "";
    private String xerneasSkillPermission = "";
    private String completeSkillPermission = "";
    private String enGardeSkillPermission = "";
    /**
     * From here on the field names drop the Skill infix, e.g. eternamaxPermission rather than
     * eternamaxSkillPermission, and their getters and setters follow that naming.
     */
    private String eternamaxPermission = "";
    private String zenithPermission = "";
    private String zenPermission = "";
    private String hangryPermission = "";
    private String meteorPermission = "";
    private String noicePermission = "";
    private String heroPermission = "";
    private String terastalPermission = "";
    private String stellarPermission = "";
    private String weatherPermission = "";

    /**
     * Reads the instance fresh on each call rather than caching it. For example, with
     * megaEvolveSkillPermission set to a non-empty node, the result is whatever PermissionUtils
     * reports for this player and that node.
     */
    public static boolean canMegaEvolve(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getMegaEvolveSkillPermission());
    }

    /**
     * Same pattern as canMegaEvolve, reading primalReversionSkillPermission; the
     * primalReversionSkill flag is not checked.
     */
    public static boolean canPrimalRevert(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getPrimalReversionSkillPermission());
    }

    public static boolean canUltraBurst(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getUltraBurstSkillPermission());
    }

    public static boolean canCrown(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getCrownedSkillPermission());
    }

    /**
     * Like every can* check, this ignores its flag: with dynamaxSkill false and an empty
     * permission, it still returns true.
     */
    public static boolean canDynamax(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getDynamaxSkillPermission());
    }

    public static boolean canBattleBond(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getBattleBondSkillPermission());
    }

    public static boolean canRelicSong(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getRelicSongSkillPermission());
    }

    public static boolean canXerneas(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getXerneasSkillPermission());
    }

    public static boolean canComplete(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getCompleteSkillPermission());
    }

    public static boolean canEnGarde(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getEnGardeSkillPermission());
    }

    /**
     * This check and the ones after it read the shorter-named permission getters, such as
     * getEternamaxPermission, while the flag is still named eternamaxSkill.
     */
    public static boolean canEternamax(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getEternamaxPermission());
    }

    public static boolean canZenith(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getZenithPermission());
    }

    /**
     * canZenith and canZen are separate checks with separate permission fields, so renaming one
     * must not touch the other.
     */
    public static boolean canZen(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getZenPermission());
    }

    public static boolean canHangry(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getHangryPermission());
    }

    public static boolean canMeteor(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getMeteorPermission());
    }

    public static boolean canNoice(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getNoicePermission());
    }

    public static boolean canHero(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getHeroPermission());
    }

    /**
     * terastalSkill defaults to false, yet with the default empty terastalPermission this check
     * still returns true, because the flag is not consulted.
     */
    public static boolean canTerastal(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getTerastalPermission());
    }

    /**
     * Same split as canTerastal: stellarSkill starts false, but this check depends only on
     * stellarPermission.
     */
    public static boolean canStellar(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getStellarPermission());
    }

    /**
     * Last of the checks. Adding a skill means adding a flag, a permission field, their accessors
     * and a check that follows this pattern.
     */
    public static boolean canWeather(ServerPlayerEntity player) {
        return testPermission(player, getInstance().getWeatherPermission());
    }

    /**
     * The empty test short-circuits, so PermissionUtils is never called for an unrestricted skill:
     * "" gives true at once, while a set node defers to hasPermission. A null permission throws
     * NullPointerException here, because isEmpty is called on it before the OR.
     */
    private static boolean testPermission(ServerPlayerEntity player, String permission) {
        return permission.isEmpty() || PermissionUtils.hasPermission(player, permission);
    }

    /**
     * Asks the Atlantis config proxy for the object registered under this class and casts it back
     * to Settings. Every can* check goes through here, so setter changes on the returned instance
     * are what later checks see, provided the proxy hands back that same object.
     */
    public static Settings getInstance() {
        return (Settings) AtlantisProxy.getConfig().get(Settings.class);
    }

    /**
     * Flag getters return the raw switch; nothing in this class combines them with the permission
     * checks.
     */
    public boolean isMegaEvolveSkill() {
        return megaEvolveSkill;
    }

    public boolean isPrimalReversionSkill() {
        return primalReversionSkill;
    }

    public boolean isUltraBurstSkill() {
        return ultraBurstSkill;
    }

    public boolean isCrownedSkill() {
        return crownedSkill;
    }

    public boolean isDynamaxSkill() {
        return dynamaxSkill;
    }

    public boolean isBattleBondSkill() {
        return battleBondSkill;
    }

    public boolean isRelicSongSkill() {
        return relicSongSkill;
    }

    public boolean isXerneasSkill() {
        return xerneasSkill;
    }

    public boolean isCompleteSkill() {
        return completeSkill;
    }

    public boolean isEnGardeSkill() {
        return enGardeSkill;
    }

    /**
     * Keeps the Skill suffix, although the matching permission getter, getEternamaxPermission,
     * does not.
     */
    public boolean isEternamaxSkill() {
        return eternamaxSkill;
    }

    public boolean isZenithSkill() {
        return zenithSkill;
    }

    public boolean isZenSkill() {
        return zenSkill;
    }

    public boolean isHangrySkill() {
        return hangrySkill;
    }

    public boolean isMeteorSkill() {
        return meteorSkill;
    }

    public boolean isNoiceSkill() {
        return noiceSkill;
    }

    public boolean isHeroSkill() {
        return heroSkill;
    }

    /**
     * False by default, unlike most of the flags above.
     */
    public boolean isTerastalSkill() {
        return terastalSkill;
    }

    public boolean isStellarSkill() {
        return stellarSkill;
    }

    public boolean isWeatherSkill() {
        return weatherSkill;
    }

    /**
     * Permission getters return the stored string. The default is empty rather than null, and
     * testPermission reads an empty string as no restriction.
     */
    public String getMegaEvolveSkillPermission() {
        return megaEvolveSkillPermission;
    }

    public String getPrimalReversionSkillPermission() {
        return primalReversionSkillPermission;
    }

    public String getUltraBurstSkillPermission() {
        return ultraBurstSkillPermission;
    }

    public String getCrownedSkillPermission() {
        return crownedSkillPermission;
    }

    public String getDynamaxSkillPermission() {
        return dynamaxSkillPermission;
    }

    public String getBattleBondSkillPermission() {
        return battleBondSkillPermission;
    }

    public String getRelicSongSkillPermission() {
        return relicSongSkillPermission;
    }

    public String getXerneasSkillPermission() {
        return xerneasSkillPermission;
    }

    public String getCompleteSkillPermission() {
        return completeSkillPermission;
    }

    public String getEnGardeSkillPermission() {
        return enGardeSkillPermission;
    }

    /**
     * Named without Skill, matching the eternamaxPermission field rather than the eternamaxSkill
     * flag.
     */
    public String getEternamaxPermission() {
        return eternamaxPermission;
    }

    public String getZenithPermission() {
        return zenithPermission;
    }

    public String getZenPermission() {
        return zenPermission;
    }

    public String getHangryPermission() {
        return hangryPermission;
    }

    public String getMeteorPermission() {
        return meteorPermission;
    }

    public String getNoicePermission() {
        return noicePermission;
    }

    public String getHeroPermission() {
        return heroPermission;
    }

    public String getTerastalPermission() {
        return terastalPermission;
    }

    public String getStellarPermission() {
        return stellarPermission;
    }

    /**
     * Last permission getter; like the others it may return an empty string, which canWeather
     * turns into true.
     */
    public String getWeatherPermission() {
        return weatherPermission;
    }

    /**
     * Setters assign directly without checks. Changing a flag leaves the matching permission
     * untouched, and the permission setters likewise leave the flags alone.
     */
    public void setMegaEvolveSkill(boolean megaEvolveSkill) {
        this.megaEvolveSkill = megaEvolveSkill;
    }

    public void setPrimalReversionSkill(boolean primalReversionSkill) {
        this.primalReversionSkill = primalReversionSkill;
    }

    public void setUltraBurstSkill(boolean ultraBurstSkill) {
        this.ultraBurstSkill = ultraBurstSkill;
    }

    public void setCrownedSkill(boolean crownedSkill) {
        this.crownedSkill = crownedSkill;
    }

    public void setDynamaxSkill(boolean dynamaxSkill) {
        this.dynamaxSkill = dynamaxSkill;
    }

    public void setBattleBondSkill(boolean battleBondSkill) {
        this.battleBondSkill = battleBondSkill;
    }

    public void setRelicSongSkill(boolean relicSongSkill) {
        this.relicSongSkill = relicSongSkill;
    }

    public void setXerneasSkill(boolean xerneasSkill) {
        this.xerneasSkill = xerneasSkill;
    }

    public void setCompleteSkill(boolean completeSkill) {
        this.completeSkill = completeSkill;
    }

    public void setEnGardeSkill(boolean enGardeSkill) {
        this.enGardeSkill = enGardeSkill;
    }

    public void setEternamaxSkill(boolean eternamaxSkill) {
        this.eternamaxSkill = eternamaxSkill;
    }

    public void setZenithSkill(boolean zenithSkill) {
        this.zenithSkill = zenithSkill;
    }

    public void setZenSkill(boolean zenSkill) {
        this.zenSkill = zenSkill;
    }

    public void setHangrySkill(boolean hangrySkill) {
        this.hangrySkill = hangrySkill;
    }

    public void setMeteorSkill(boolean meteorSkill) {
        this.meteorSkill = meteorSkill;
    }

    public void setNoiceSkill(boolean noiceSkill) {
        this.noiceSkill = noiceSkill;
    }

    public void setHeroSkill(boolean heroSkill) {
        this.heroSkill = heroSkill;
    }

    /**
     * Setting this true turns on one of the two skills that start disabled; canTerastal is
     * unaffected either way.
     */
    public void setTerastalSkill(boolean terastalSkill) {
        this.terastalSkill = terastalSkill;
    }

    public void setStellarSkill(boolean stellarSkill) {
        this.stellarSkill = stellarSkill;
    }

    /**
     * Sets the flag only; canWeather keeps depending on weatherPermission alone.
     */
    public void setWeatherSkill(boolean weatherSkill) {
        this.weatherSkill = weatherSkill;
    }

    /**
     * Accepts any string. An empty one lifts the restriction for canMegaEvolve, while null would
     * make that check throw inside testPermission.
     */
    public void setMegaEvolveSkillPermission(String megaEvolveSkillPermission) {
        this.megaEvolveSkillPermission = megaEvolveSkillPermission;
    }

    public void setPrimalReversionSkillPermission(String primalReversionSkillPermission) {
        this.primalReversionSkillPermission = primalReversionSkillPermission;
    }

    public void setUltraBurstSkillPermission(String ultraBurstSkillPermission) {
        this.ultraBurstSkillPermission = ultraBurstSkillPermission;
    }

    public void setCrownedSkillPermission(String crownedSkillPermission) {
        this.crownedSkillPermission = crownedSkillPermission;
    }

    public void setDynamaxSkillPermission(String dynamaxSkillPermission) {
        this.dynamaxSkillPermission = dynamaxSkillPermission;
    }

    public void setBattleBondSkillPermission(String battleBondSkillPermission) {
        this.battleBondSkillPermission = battleBondSkillPermission;
    }

    public void setRelicSongSkillPermission(String relicSongSkillPermission) {
        this.relicSongSkillPermission = relicSongSkillPermission;
    }

    public void setXerneasSkillPermission(String xerneasSkillPermission) {
        this.xerneasSkillPermission = xerneasSkillPermission;
    }

    public void setCompleteSkillPermission(String completeSkillPermission) {
        this.completeSkillPermission = completeSkillPermission;
    }

    public void setEnGardeSkillPermission(String enGardeSkillPermission) {
        this.enGardeSkillPermission = enGardeSkillPermission;
    }

    /**
     * Sets the field read by canEternamax; its name lacks the Skill infix, so search for
     * getEternamaxPermission when tracing where it is used.
     */
    public void setEternamaxPermission(String eternamaxPermission) {
        this.eternamaxPermission = eternamaxPermission;
    }

    public void setZenithPermission(String zenithPermission) {
        this.zenithPermission = zenithPermission;
    }

    public void setZenPermission(String zenPermission) {
        this.zenPermission = zenPermission;
    }

    public void setHangryPermission(String hangryPermission) {
        this.hangryPermission = hangryPermission;
    }

    public void setMeteorPermission(String meteorPermission) {
        this.meteorPermission = meteorPermission;
    }

    public void setNoicePermission(String noicePermission) {
        this.noicePermission = noicePermission;
    }

    public void setHeroPermission(String heroPermission) {
        this.heroPermission = heroPermission;
    }

    public void setTerastalPermission(String terastalPermission) {
        this.terastalPermission = terastalPermission;
    }

    public void setStellarPermission(String stellarPermission) {
        this.stellarPermission = stellarPermission;
    }

    /**
     * Sets the field read by canWeather. As with every permission setter, the next check sees the
     * new value only if getInstance returns this same object.
     */
    public void setWeatherPermission(String weatherPermission) {
        this.weatherPermission = weatherPermission;
    }
}
