/*
 * Hosts a game that runs in a native library, and forwards Android lifecycle events to it through
 * NdkInteropClass. onCreate sets up a full-screen window that keeps the screen on, then stores a
 * fixed window size and the app's private files directory in GlobalValues. It then registers a
 * table from asset file names to raw resource IDs, together with the names that have language
 * variants, and only after that inflates the layout. Later lifecycle callbacks resume, pause,
 * silence and finally shut down the native game. The static block loads the native library when
 * the class loads, before any of these callbacks run.
 */
package com.solvotro.panzer;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.solvotro.gamecore.GlobalValues;
import com.solvotro.gamecore.NdkInteropClass;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Each native call here goes through static NdkInteropClass methods, and the only state passed
 * between callbacks is in GlobalValues, so the activity keeps no fields of its own.
 */
public class MainActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Window features have to be requested before any content is set, and Android throws if
		// this runs after setContentView. That is why the title and flag setup comes first in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		getResources().getDisplayMetrics();
		// The window size is set to constants rather than taken from the display, so every device
		// reports the same values to the rest of the game.
		GlobalValues.WindowWidth = 320;
		GlobalValues.WindowHeight = 480;
		// The root is normalised to end in the platform separator, so a file name can be added
		// directly. For example, "/x/files" becomes "/x/files/", while a path already ending in
		// "/" is left as it is.
		GlobalValues.DataPathRoot = getFilesDir().getAbsolutePath();
		if(!GlobalValues.DataPathRoot.endsWith(File.separator)){
			GlobalValues.DataPathRoot = GlobalValues.DataPathRoot + File.separator;
		}			
		
		// The resource table is registered before the layout is inflated, so it is in place by the
		// time any view from R.layout.main is created. Because this runs in onCreate, it is
		// repeated whenever the activity is created again.
		initResource();
		setContentView(R.layout.main);
	}
	
	/**
	 * Builds the complete set of bundled assets and hands it to native code in a single call, so
	 * it has no return value. An asset left out of the map has no ID on the native side.
	 */
	void initResource(){	
		// Keys are the file names the game uses, and values are the raw resource IDs Android
		// generated. Raw resource names allow only lowercase letters, digits and underscores, so
		// "InfoPlist.strings" is stored as R.raw.infoplist_strings. A repeated key would quietly
		// replace the earlier ID, because HashMap.put overwrites.
		Map<String, Integer> res = new HashMap<String, Integer>();
		// Holds base file names that also exist in a language-specific version. It is filled only
		// after the map, from names that are already keys in it.
		ArrayList<String> mulLangResList = new ArrayList<String>();
		res.put("acfire.wav", R.raw.acfire_wav);
		res.put("ar.wav", R.raw.ar_wav);
		res.put("base.png", R.raw.base_png);
		res.put("base.pvr", R.raw.base_pvr);
		res.put("base.xml", R.raw.base_xml);
		res.put("battle1.png", R.raw.battle1_png);
		res.put("battle2.png", R.raw.battle2_png);
		res.put("battle3.png", R.raw.battle3_png);
		res.put("battle4.png", R.raw.battle4_png);
		res.put("battle5.png", R.raw.battle5_png);
		res.put("battle6.png", R.raw.battle6_png);
		res.put("battlelist.xml", R.raw.battlelist_xml);
		res.put("begin.mp3", R.raw.begin_mp3);
		res.put("bg1_1.png", R.raw.bg1_1_png);
		res.put("bg1_2.png", R.raw.bg1_2_png);
		res.put("bg1_3.png", R.raw.bg1_3_png);
		res.put("bg1_f.png", R.raw.bg1_f_png);
		res.put("bg1_m.png", R.raw.bg1_m_png);
		res.put("bg2_1.png", R.raw.bg2_1_png);
		res.put("bg2_2.png", R.raw.bg2_2_png);
		res.put("bg2_3.png", R.raw.bg2_3_png);
		res.put("bg2_f.png", R.raw.bg2_f_png);
		res.put("bg2_m.png", R.raw.bg2_m_png);
		res.put("bg3_1.png", R.raw.bg3_1_png);
		res.put("bg3_2.png", R.raw.bg3_2_png);
		res.put("bg3_3.png", R.raw.bg3_3_png);
		res.put("bg3_f.png", R.raw.bg3_f_png);
		res.put("bg3_m.png", R.raw.bg3_m_png);
		res.put("bg4_1.png", R.raw.bg4_1_png);
		res.put("bg4_2.png", R.raw.bg4_2_png);
		res.put("bg4_3.png", R.raw.bg4_3_png);
		res.put("bg4_f.png", R.raw.bg4_f_png);
		res.put("bg4_m.png", R.raw.bg4_m_png);
		res.put("bg5_1.png", R.raw.bg5_1_png);
		res.put("bg5_2.png", R.raw.bg5_2_png);
		res.put("bg5_3.png", R.raw.bg5_3_png);
		res.put("bg5_f.png", R.raw.bg5_f_png);
		res.put("bg5_m.png", R.raw.bg5_m_png);
		res.put("bg6_1.png", R.raw.bg6_1_png);
		res.put("bg6_2.png", R.raw.bg6_2_png);
		res.put("bg6_3.png", R.raw.bg6_3_png);
		res.put("bg6_f.png", R.raw.bg6_f_png);
		res.put("bg6_m.png", R.raw.bg6_m_png);
		res.put("blank.png", R.raw.blank_png);
		res.put("blast.wav", R.raw.blast_wav);
		res.put("bomb.wav", R.raw.bomb_wav);
		res.put("bomber.wav", R.raw.bomber_wav);
		res.put("btn.wav", R.raw.btn_wav);
		res.put("buybox.png", R.raw.buybox_png);
		res.put("cards.xml", R.raw.cards_xml);
		res.put("comingar.wav", R.raw.comingar_wav);
		res.put("de1.mp3", R.raw.de1_mp3);
		res.put("de2.mp3", R.raw.de2_mp3);
		res.put("de3.mp3", R.raw.de3_mp3);
		res.put("de_upgrade08.png", R.raw.de_upgrade08_png);
		res.put("de_upgrade09.png", R.raw.de_upgrade09_png);
		res.put("de_upgrade10.png", R.raw.de_upgrade10_png);
		res.put("de_upgrade11.png", R.raw.de_upgrade11_png);
		res.put("de_upgrade12.png", R.raw.de_upgrade12_png);
		res.put("de_upgrade13.png", R.raw.de_upgrade13_png);
		res.put("de_upgrade14.png", R.raw.de_upgrade14_png);
		res.put("dig.wav", R.raw.dig_wav);
		res.put("eff.png", R.raw.eff_png);
		res.put("eff.xml", R.raw.eff_xml);
		res.put("effect_exp.xml", R.raw.effect_exp_xml);
		res.put("effect_fire.xml", R.raw.effect_fire_xml);
		res.put("effect_fire2.xml", R.raw.effect_fire2_xml);
		res.put("effect_ftrack.xml", R.raw.effect_ftrack_xml);
		res.put("effect_gunfire.xml", R.raw.effect_gunfire_xml);
		res.put("effect_smoke.xml", R.raw.effect_smoke_xml);
		res.put("effect_spark.xml", R.raw.effect_spark_xml);
		res.put("effect_strike.xml", R.raw.effect_strike_xml);
		res.put("effect_strike2.xml", R.raw.effect_strike2_xml);
		res.put("effect_tankfire.xml", R.raw.effect_tankfire_xml);
		res.put("element.png", R.raw.element_png);
		res.put("element.xml", R.raw.element_xml);
		res.put("endbg.png", R.raw.endbg_png);
		res.put("exp.wav", R.raw.exp_wav);
		res.put("final_de.png", R.raw.final_de_png);
		res.put("final_su.png", R.raw.final_su_png);
		res.put("final_us.png", R.raw.final_us_png);
		res.put("fly.png", R.raw.fly_png);
		res.put("fly.xml", R.raw.fly_xml);
		res.put("flydef.xml", R.raw.flydef_xml);
		res.put("font1.fnt", R.raw.font1_fnt);
		res.put("font1.png", R.raw.font1_png);
		res.put("font2.fnt", R.raw.font2_fnt);
		res.put("font2.png", R.raw.font2_png);
		res.put("font3.fnt", R.raw.font3_fnt);
		res.put("font3.png", R.raw.font3_png);
		res.put("fps.fnt", R.raw.fps_fnt);
		res.put("fps.png", R.raw.fps_png);
		res.put("gameover.png", R.raw.gameover_png);
		res.put("helptext.xml", R.raw.helptext_xml);
		res.put("help_01.png", R.raw.help_01_png);
		res.put("help_02.png", R.raw.help_02_png);
		res.put("help_03.png", R.raw.help_03_png);
		res.put("help_04.png", R.raw.help_04_png);
		res.put("help_05.png", R.raw.help_05_png);
		res.put("icon.png", R.raw.icon_png);
		res.put("icon2.png", R.raw.icon2_png);
		res.put("icon3.png", R.raw.icon3_png);
		res.put("InfoPlist.strings", R.raw.infoplist_strings);
		res.put("itemdef.xml", R.raw.itemdef_xml);
		res.put("level_de01.xml", R.raw.level_de01_xml);
		res.put("level_de02.xml", R.raw.level_de02_xml);
		res.put("level_de03.xml", R.raw.level_de03_xml);
		res.put("level_de04.xml", R.raw.level_de04_xml);
		res.put("level_de05.xml", R.raw.level_de05_xml);
		res.put("level_de06.xml", R.raw.level_de06_xml);
		res.put("level_de07.xml", R.raw.level_de07_xml);
		res.put("level_de08.xml", R.raw.level_de08_xml);
		res.put("level_de09.xml", R.raw.level_de09_xml);
		res.put("level_de10.xml", R.raw.level_de10_xml);
		res.put("level_de11.xml", R.raw.level_de11_xml);
		res.put("level_de12.xml", R.raw.level_de12_xml);
		res.put("level_de13.xml", R.raw.level_de13_xml);
		res.put("level_de14.xml", R.raw.level_de14_xml);
		res.put("level_de15.xml", R.raw.level_de15_xml);
		res.put("level_de16.xml", R.raw.level_de16_xml);
		res.put("level_su01.xml", R.raw.level_su01_xml);
		res.put("level_su02.xml", R.raw.level_su02_xml);
		res.put("level_su03.xml", R.raw.level_su03_xml);
		res.put("level_su04.xml", R.raw.level_su04_xml);
		res.put("level_su05.xml", R.raw.level_su05_xml);
		res.put("level_su06.xml", R.raw.level_su06_xml);
		res.put("level_su07.xml", R.raw.level_su07_xml);
		res.put("level_su08.xml", R.raw.level_su08_xml);
		res.put("level_su09.xml", R.raw.level_su09_xml);
		res.put("level_su10.xml", R.raw.level_su10_xml);
		res.put("level_su11.xml", R.raw.level_su11_xml);
		res.put("level_su12.xml", R.raw.level_su12_xml);
		res.put("level_su13.xml", R.raw.level_su13_xml);
		res.put("level_su14.xml", R.raw.level_su14_xml);
		res.put("level_su15.xml", R.raw.level_su15_xml);
		res.put("level_su16.xml", R.raw.level_su16_xml);
		res.put("level_us01.xml", R.raw.level_us01_xml);
		res.put("level_us02.xml", R.raw.level_us02_xml);
		res.put("level_us03.xml", R.raw.level_us03_xml);
		res.put("level_us04.xml", R.raw.level_us04_xml);
		res.put("level_us05.xml", R.raw.level_us05_xml);
		res.put("level_us06.xml", R.raw.level_us06_xml);
		res.put("level_us07.xml", R.raw.level_us07_xml);
		res.put("level_us08.xml", R.raw.level_us08_xml);
		res.put("level_us09.xml", R.raw.level_us09_xml);
		res.put("level_us10.xml", R.raw.level_us10_xml);
		res.put("level_us11.xml", R.raw.level_us11_xml);
		res.put("level_us12.xml", R.raw.level_us12_xml);
		res.put("level_us13.xml", R.raw.level_us13_xml);
		res.put("level_us14.xml", R.raw.level_us14_xml);
		res.put("level_us15.xml", R.raw.level_us15_xml);
		res.put("level_us16.xml", R.raw.level_us16_xml);
		res.put("Localizable.strings", R.raw.localizable_strings);
		res.put("logo.png", R.raw.logo_png);
		res.put("logobg.png", R.raw.logobg_png);
		res.put("mainbg.png", R.raw.mainbg_png);
		res.put("mineexp.wav", R.raw.mineexp_wav);
		res.put("moon.mp3", R.raw.moon_mp3);
		res.put("num1.fnt", R.raw.num1_fnt);
		res.put("num1.png", R.raw.num1_png);
		res.put("obj.png", R.raw.obj_png);
		res.put("obj.xml", R.raw.obj_xml);
		res.put("optionsbg.png", R.raw.optionsbg_png);
		res.put("optionsbox.png", R.raw.optionsbox_png);
		res.put("parachuteitem.xml", R.raw.parachuteitem_xml);
		res.put("savebg.png", R.raw.savebg_png);
		res.put("scene1.xml", R.raw.scene1_xml);
		res.put("scene2.xml", R.raw.scene2_xml);
		res.put("scene5.xml", R.raw.scene5_xml);
		res.put("secretbg.png", R.raw.secretbg_png);
		res.put("secretmisson.png", R.raw.secretmisson_png);
		res.put("selcountrybg.png", R.raw.selcountrybg_png);
		res.put("su1.mp3", R.raw.su1_mp3);
		res.put("su2.mp3", R.raw.su2_mp3);
		res.put("su3.mp3", R.raw.su3_mp3);
		res.put("su_upgrade08.png", R.raw.su_upgrade08_png);
		res.put("su_upgrade09.png", R.raw.su_upgrade09_png);
		res.put("su_upgrade10.png", R.raw.su_upgrade10_png);
		res.put("su_upgrade11.png", R.raw.su_upgrade11_png);
		res.put("su_upgrade12.png", R.raw.su_upgrade12_png);
		res.put("su_upgrade13.png", R.raw.su_upgrade13_png);
		res.put("su_upgrade14.png", R.raw.su_upgrade14_png);
		res.put("tankfire.wav", R.raw.tankfire_wav);
		res.put("theend.png", R.raw.theend_png);
		res.put("title.png", R.raw.title_png);
		res.put("turret.wav", R.raw.turret_wav);
		res.put("ufofire.wav", R.raw.ufofire_wav);
		res.put("ui.png", R.raw.ui_png);
		res.put("ui.xml", R.raw.ui_xml);
		res.put("unit.bin", R.raw.unit_bin);
		res.put("unitdef.xml", R.raw.unitdef_xml);
		res.put("upgrade.xml", R.raw.upgrade_xml);
		res.put("upgrade00.png", R.raw.upgrade00_png);
		res.put("upgrade01.png", R.raw.upgrade01_png);
		res.put("upgrade02.png", R.raw.upgrade02_png);
		res.put("upgrade03.png", R.raw.upgrade03_png);
		res.put("upgrade04.png", R.raw.upgrade04_png);
		res.put("upgrade05.png", R.raw.upgrade05_png);
		res.put("upgrade06.png", R.raw.upgrade06_png);
		res.put("upgrade07.png", R.raw.upgrade07_png);
		res.put("upgradebg.png", R.raw.upgradebg_png);
		res.put("us1.mp3", R.raw.us1_mp3);
		res.put("us2.mp3", R.raw.us2_mp3);
		res.put("us3.mp3", R.raw.us3_mp3);
		res.put("us_upgrade08.png", R.raw.us_upgrade08_png);
		res.put("us_upgrade09.png", R.raw.us_upgrade09_png);
		res.put("us_upgrade10.png", R.raw.us_upgrade10_png);
		res.put("us_upgrade11.png", R.raw.us_upgrade11_png);
		res.put("us_upgrade12.png", R.raw.us_upgrade12_png);
		res.put("us_upgrade13.png", R.raw.us_upgrade13_png);
		res.put("us_upgrade14.png", R.raw.us_upgrade14_png);
		res.put("victory.png", R.raw.victory_png);
		// Each of the seven names added to mulLangResList below has a "ja_"-prefixed entry here.
		// For example, "cards.xml" is paired with "ja_cards.xml", so adding a new localised file
		// means adding both the variant key and its base name.
		res.put("ja_battlelist.xml", R.raw.ja_battlelist_xml);
		res.put("ja_cards.xml", R.raw.ja_cards_xml);
		res.put("ja_font2.fnt", R.raw.ja_font2_fnt);
		res.put("ja_font2.png", R.raw.ja_font2_png);
		res.put("ja_helptext.xml", R.raw.ja_helptext_xml);
		res.put("ja_InfoPlist.strings", R.raw.ja_infoplist_strings);
		res.put("ja_Localizable.strings", R.raw.ja_localizable_strings);
		
		// The list uses the unprefixed names, matching the base keys in res, not the "ja_" ones.
		mulLangResList.add("battlelist.xml");
		mulLangResList.add("cards.xml");
		mulLangResList.add("font2.fnt");
		mulLangResList.add("font2.png");
		mulLangResList.add("helptext.xml");
		mulLangResList.add("InfoPlist.strings");
		mulLangResList.add("Localizable.strings");
		
		// The map and the list are passed by reference in a single call, and neither is used by
		// this class afterwards.
		NdkInteropClass.initResource(res, mulLangResList);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The native resume runs after the framework's own onResume, so the activity is fully in
		// the foreground when the game continues.
		NdkInteropClass.androidGmaeResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pausing the native game pairs with the resume call above. Both run every time the
		// activity leaves or returns to the foreground, not just once.
		NdkInteropClass.androidGamePause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Sound stops here; the native game is shut down only in onDestroy, so a return to the
		// activity resumes a live game.
		NdkInteropClass.stopAllSound();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// The native game is shut down only after the framework's onDestroy has run, and before
		// the package restart is requested. This makes it the last native call the activity makes.
		NdkInteropClass.androidGameShutdown();
		try {
		    // Asks the system to stop this app's package once the game has been shut down. Any
		    // exception from looking up the service or from the call is caught and ignored, so
		    // onDestroy always returns normally.
		    ActivityManager activityManager = (ActivityManager)this.getSystemService(ACTIVITY_SERVICE);
		    activityManager.restartPackage(getPackageName()); 
		} catch (Exception e) {
		}
	}
	
	static {
		// Runs once, when the class is first loaded, so the library is in memory before onCreate
		// makes any NdkInteropClass call. If the library cannot be found, loadLibrary throws
		// UnsatisfiedLinkError and the class fails to initialise, which means the activity never
		// starts.
		System.loadLibrary("panzerlib");
	}
}
