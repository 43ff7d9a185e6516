/*
 * Loads a fixed table of classpath images once into a shared static array and hands them out by
 * index, and prepares washed background images for views. createInstance builds the single
 * instance, whose initialize reads every path in imageFileNames into images at the same position,
 * waits on a MediaTracker, caches the logo and the default background, and washes that default
 * background in place. Callers then use getImage(int) with the index constants, or
 * getBackgroundImage with a box index (a file path kept in preferences) or a view key (image bytes
 * held by the client). Both background lookups wash the image with translucent white, stamp the
 * logo at the bottom left, and fall back to the default background. The index constants,
 * imageFileNames and images must stay aligned position by position.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.util.Debug;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Extends JComponent so that the single instance can be passed as the ImageObserver in the
 * drawImage calls made while washing backgrounds and stamping the logo.
 */
public class ImageCollectionManager extends JComponent
{	
	/**
	 * Each constant is a position in both imageFileNames and images, so its number must equal the
	 * position of its path in imageFileNames. A new image is appended to the array and given the
	 * next free number, which is 276 after CHART_MINI_ICON_INDEX; inserting in the middle would
	 * shift every later image onto the wrong constant.
	 */
	public final static int BACKGROUND_IMAGE_INDEX 						= 0;
	public final static int HP_LOGO_IMAGE_INDEX 						= 1;
	public final static int HP_INDOOR_IMAGE_INDEX 						= 2;
	public final static int HP_INDOOR_SELECTED_IMAGE_INDEX 				= 3;
	public final static int HP_OUTDOOR_IMAGE_INDEX 						= 4;
	public final static int HP_OUTDOOR_SELECTED_IMAGE_INDEX 			= 5;
	public final static int GWS_ICON_INDEX 								= 6;
	public final static int MAC_ICON_INDEX 								= 7;
	public final static int MESH_ICON_INDEX 							= 8;
	public final static int PING_ICON_INDEX 							= 9;
	public final static int REBOOT_ICON_INDEX 							= 10;			
	public final static int UPGRADE_ICON_INDEX 							= 11;
	public final static int VLANS_ICON_INDEX 							= 12;
	public final static int RENAME_ICON_INDEX 							= 13;
	public final static int LOCATION_ICON_INDEX							= 14;
	public final static int NODE_DISABLED_ICON_INDEX					= 15;
	public final static int NODE_ENABLED_ICON_INDEX						= 16;	
	public final static int RENRATOR_LOGO_SMALL_INDEX 					= 17;
	public final static int SIDE_GRAPHIC_INDEX 							= 18;
	public final static int HP_MANAGER_INDEX 							= 19;
	public final static int MOVE_ICON_INDEX  							= 20;
	
	/**
	 * Slots 21 to 32 load the mini- files of the icons at 6 to 16 and 20, in the same order.
	 */
	public final static int GWS_MINI_ICON_INDEX 						= 21;
	public final static int MAC_MINI_ICON_INDEX 						= 22;
	public final static int MESH_MINI_ICON_INDEX 						= 23;
	public final static int PING_MINI_ICON_INDEX 						= 24;
	public final static int REBOOT_MINI_ICON_INDEX 						= 25;
	public final static int UPGRADE_MINI_ICON_INDEX 					= 26;
	public final static int VLANS_MINI_ICON_INDEX 						= 27;
	public final static int RENAME_MINI_ICON_INDEX 						= 28;
	public final static int LOCATION_MINI_ICON_INDEX					= 29;	
	public final static int NODE_DISABLED_MINI_ICON_INDEX				= 30;
	public final static int NODE_ENABLED_MINI_ICON_INDEX				= 31;
	public final static int MOVE_MINI_ICON_INDEX 						= 32;
	/**
	 * getImage(int) hands out this slot whenever the requested slot is null or the index is out of
	 * range, so this entry must load for that fallback to return an image rather than null.
	 */
	public final static int BLANK_MINI_ICON_INDEX						= 33;
	public final static int BACK_ICON_INDEX		 						= 34;
	public final static int BACK_MINI_ICON_INDEX						= 35;
	public final static int PORT_CONFIG_ICON_INDEX						= 36;
	public final static int PORT_CONFIG_MINI_ICON_INDEX					= 37;
	public final static int STATISTICS_ICON_INDEX						= 38;
	public final static int STATISTICS_MINI_ICON_INDEX					= 39;
	public final static int TXPOWER_ICON_INDEX							= 40;
	public final static int TXPOWER_MINI_ICON_INDEX						= 41;
	
	public final static int NODE_UP_IMAGE_INDEX							= 42;
	public final static int RED_CROSS_IMAGE_INDEX						= 43;
	public final static int HP_INDOOR_DOWN_IMAGE_INDEX					= 44;
	public final static int HP_OUTDOOR_DOWN_IMAGE_INDEX					= 45;
	public final static int HP_INDOOR_DOWN_SELECTED_IMAGE_INDEX			= 46;
	public final static int HP_OUTDOOR_DOWN_SELECTED_IMAGE_INDEX		= 47;
	
	public final static int SELECT_ICON_INDEX							= 48;
	public final static int ZOOM_IN_ICON_INDEX							= 49;
	public final static int ZOOM_OUT_ICON_INDEX							= 50;
	public final static int PAN_RIGHT_ICON_INDEX						= 51;
	
	public final static int PAN_LEFT_ICON_INDEX							= 52;
	public final static int PAN_UP_ICON_INDEX							= 53;
	public final static int PAN_DOWN_ICON_INDEX							= 54;
	public final static int ORIGINAL_SIZE_ICON_INDEX					= 55;
	
	public final static int SELECT_MINI_ICON_INDEX						= 56;
	public final static int ZOOM_IN_MINI_ICON_INDEX						= 57;
	public final static int ZOOM_OUT_MINI_ICON_INDEX					= 58;
	public final static int PAN_RIGHT_MINI_ICON_INDEX					= 59;
	
	public final static int PAN_LEFT_MINI_ICON_INDEX					= 60;
	public final static int PAN_UP_MINI_ICON_INDEX						= 61;
	public final static int PAN_DOWN_MINI_ICON_INDEX					= 62;
	public final static int ORIGINAL_SIZE_MINI_ICON_INDEX				= 63;
	
	public final static int HEAD_NODE_INDICATOR_ICON					= 64;
	public final static int SEV_CRITICAL_ICON_INDEX						= 65;
	public final static int SEV_MAJOR_ICON_INDEX						= 66;
	public final static int SEV_MINOR_ICON_INDEX						= 67;
	public final static int SEV_INFO_ICON_INDEX							= 68;
	
	public final static int IMPORT_MWC_ICON_INDEX						= 69;
	public final static int APPLY_MWC_ICON_INDEX						= 70;
	public final static int IMPORT_MWC_MINI_ICON_INDEX					= 71;
	public final static int APPLY_MWC_MINI_ICON_INDEX					= 72;
	
	public final static int WARN_ICON_INDEX								= 73;
	public final static int DELETE_NODE_ICON_INDEX						= 74;
	public final static int DELETE_NODE_MINI_ICON_INDEX					= 75;
	
	public final static int REFRESH_NODE_ICON_INDEX						= 76;
	public final static int REFRESH_NODE_MINI_ICON_INDEX				= 77;
	
	public final static int MHCP_ICON_INDEX								= 78;
	public final static int MHCP_MINI_ICON_INDEX						= 79;
	
	public final static int MULTICAST_MINI_ICON_INDEX					= 80;
	public final static int MULTICAST_ICON_INDEX						= 81;
	
	public final static int SHORTCUT_MINI_ICON_INDEX					= 82;
	public final static int SHORTCUT_ICON_INDEX							= 83;
	
	public final static int BRIDGE_MINI_ICON_INDEX						= 84;
	public final static int BRIDGE_ICON_INDEX							= 85;
	
	public final static int MESH_DOWN_ICON_INDEX						= 86;
	
	public final static int LOGOUT_ICON_INDEX							= 87;
	public final static int JUMP_ICON_INDEX								= 88;
	
	public final static int SERVER_CONFIG_INDEX							= 89;
	public final static int SERVER_CONFIG_MINI_INDEX					= 90;
	public final static int LOGIN_ICON_INDEX							= 91;	
	public final static int BRIDGE_NODE_INDICATOR_ICON					= 92;
	
	public final static int SERVER_NODE_INDICATOR_ICON					= 93;	
	public final static int MESH_UP_ICON_INDEX                          = 94;
	public final static int MESH_ACCESS_DENIED_INDEX                    = 95;
	public final static int MESH_READ_ONLY_INDEX 						= 96;
	
	public final static int READ_ONLY_INDEX								= 97;
	public final static int RADAR_ICON_INDEX							= 98;
	public final static int RECOVER_NODE_ICON_INDEX						= 99;
	public final static int RECOVER_NODE_MINI_ICON_INDEX				= 100;
	public final static int HP_PRO_MANAGER_INDEX 						= 101;
	
	public final static int MINI_READONLY_INDEX							= 102;
	public final static int MINI_WRITE_INDEX							= 103;
	public final static int SERVER_LOGIN_INDEX							= 104;
	public final static int MESH_LOGIN_INDEX							= 105;
	public final static int ACCESS_POINT_INDICATOR_INDEX				= 106;
	public final static int MINI_ACCESS_POINT_ICON_INDEX				= 107;
	/**
	 * Slots 108 and 109 read the same files as 4 and 5, and 117 and 118 read the same files as 45
	 * and 47. Each slot is read separately, so these are distinct Image objects with equal pixels,
	 * and washing one does not change the other.
	 */
	public final static int LOCAL_MOBILE_NODE_ICON_INDEX                = 108;
	public final static int LOCAL_MOBILE_NODE_SELECTED_ICON_INDEX       = 109;


	public final static int MINI_QOS_ICON_INDEX                         = 110;
	public final static int MINI_STATIC_ROUTE_ICON_INDEX                = 111;
	public final static int MINI_STATIC_ROUTES_ICON_INDEX               = 112;
	public final static int MINI_LINK_DELETE_ICON_INDEX                 = 113;
	public final static int RENRATOR_MESH_ICON_INDEX                    = 114;
	public final static int MINI_DHCP_ACQUIRING_ICON_INDEX              = 115;
	
	public final static int COUNTRY_CODE_ICON_INDEX	                    = 116;
	public final static int LOCAL_MOBILE_NODE_DOWN_ICON_INDEX			= 117;
	public final static int LOCAL_MOBILE_NODE_DOWN_SELECTED_ICON_INDEX	= 118;
	public final static int MINI_WARN_ICON_INDEX                   		= 119;
	public final static int MINI_FT_AP_ICON_INDEX                       = 120;
	public final static int MINI_FT_AP_DOWN_ICON_INDEX                  = 121;
	public final static int MINI_FT_AP_CONFIG_ICON_INDEX                = 122;
	public final static int MINI_FT_AP_SELECTED_ICON_INDEX              = 123;
	public final static int MINI_FT_AP_DOWN_SELECTED_ICON_INDEX         = 124;
	public final static int MINI_FT_AP_FACTORY_ICON_INDEX               = 125;
	public final static int MINI_FT_AP_VAP_ICON_INDEX                   = 126;
	public final static int MINI_FT_AP_VAP_GROUP_ICON_INDEX             = 127;

	public final static int MINI_FT_AP_GROUP_ICON_INDEX                 = 128;
	public final static int MINI_FT_AP_GROUP_ACCESS_DENY_ICON_INDEX     = 129;
	public final static int MINI_FT_AP_GROUP_ACCESS_READ_ONLY_ICON_INDEX = 130;
	public final static int MINI_FT_AP_GROUP_SECURE_LOGIN_ICON_INDEX    = 131;
	public final static int MINI_FT_AP_GROUP_INVENTORY_ICON_INDEX       = 132;
	public final static int MINI_3RD_AP_UP_ICON_INDEX                   = 133;
	public final static int MINI_3RD_AP_DOWN_ICON_INDEX                 = 134;
	public final static int MINI_3RD_AP_SELECTED_UP_ICON_INDEX          = 135;
	public final static int MINI_3RD_AP_SELECTED_DOWN_ICON_INDEX        = 136;
	public final static int MINI_FT_AP_FAULT_ICON_INDEX                 = 137;
    public final static int FT_AP_UP_ICON_INDEX                         = 138;
    public final static int FT_AP_DOWN_ICON_INDEX                       = 139;
    public final static int FT_AP_UP_SELECTED_ICON_INDEX                = 140;
    public final static int FT_AP_DOWN_SELECTED_ICON_INDEX              = 141;
    public final static int FT_AP_GROUP_ACCESS_DENY_ICON_INDEX          = 142;
    public final static int FT_AP_GROUP_ACCESS_READ_ONLY_ICON_INDEX     = 143;
    public final static int FT_AP_FAULT_ICON_INDEX                      = 144;
    public final static int FT_AP_SECURE_LOGIN_ICON_INDEX               = 145;
    
    public final static int CONTROLLER_DOWN_ICON_INDEX                  = 146;
    public final static int CONTROLLER_READ_ONLY_ICON_INDEX             = 147;
    public final static int CONTROLLER_SELECTED_READONLY_ICON_INDEX	    = 148;
    public final static int CONTROLLER_DOWN_SELECTED_ICON_INDEX         = 149;
    
    public final static int FT_CONTROLLER_ICON_INDEX                    = 150;
    public final static int FT_CONTROLLER_SELECTED_ICON_INDEX           = 151;
    
    public final static int MESH_DOWN_MINI_ICON_INDEX                   = 152;
    
    public final static int MINI_MESH_CLOUD_ICON_INDEX                 	= 153;
   	public final static int MINI_MESH_CLOUD_SELECTED_ICON_INDEX         = 154;
   	public final static int MINI_MESH_DOWN_CLOUD_ICON_INDEX             = 155;
   	public final static int MINI_MESH_READ_ONLY_CLOUD_ICON_INDEX        = 156;
   	public final static int MINI_MESH_DENY_CLOUD_ICON_INDEX             = 157;
   	
   	public final static int MINI_CONTROLLER_DOWN_ICON_INDEX           		 	= 158;
    public final static int MINI_CONTROLLER_READ_ONLY_ICON_INDEX             	= 159;
    public final static int MINI_CONTROLLER_SELECTED_READONLY_ICON_INDEX	    = 160;
    public final static int MINI_CONTROLLER_DOWN_SELECTED_ICON_INDEX         	= 161;
    
    public final static int MINI_FT_CONTROLLER_ICON_INDEX                 		= 162;
    public final static int MINI_FT_CONTROLLER_SELECTED_ICON_INDEX         		= 163;
    
    public final static int DIRECT_LINK_INDICATOR_ICON							= 164;
    public final static int INDIRECT_LINK_INDICATOR_ICON						= 165;

    public final static int GEMINI_INDOOR1_IMAGE_INDEX						 	= 166;
    public final static int GEMINI_INDOOR1_SELECTED_IMAGE_INDEX				 	= 167;
    public final static int GEMINI_INDOOR1_DOWN_IMAGE_INDEX					 	= 168;
    public final static int GEMINI_INDOOR1_DOWN_SELECTED_IMAGE_INDEX		 	= 169;
    
    public final static int GEMINI_OUTDOOR1_IMAGE_INDEX						 	= 170;
    public final static int GEMINI_OUTDOOR1_SELECTED_IMAGE_INDEX			 	= 171;
    public final static int GEMINI_OUTDOOR1_DOWN_IMAGE_INDEX				 	= 172;
    public final static int GEMINI_OUTDOOR1_DOWN_SELECTED_IMAGE_INDEX		 	= 173;
    
    public final static int GEMINI_INDOOR2_IMAGE_INDEX						 	= 174;
    public final static int GEMINI_INDOOR2_SELECTED_IMAGE_INDEX				 	= 175;
    public final static int GEMINI_INDOOR2_DOWN_IMAGE_INDEX					 	= 176;
    public final static int GEMINI_INDOOR2_DOWN_SELECTED_IMAGE_INDEX		 	= 177;
    
    public final static int GEMINI_OUTDOOR2_IMAGE_INDEX						 	= 178;
    public final static int GEMINI_OUTDOOR2_SELECTED_IMAGE_INDEX			 	= 179;
    public final static int GEMINI_OUTDOOR2_DOWN_IMAGE_INDEX				 	= 180;
    public final static int GEMINI_OUTDOOR2_DOWN_SELECTED_IMAGE_INDEX		 	= 181;
    
    public final static int MOBILE_NODE_IN_FOREIGN_MESH_INDICATOR_ICON = 	182;
    public final static int FOREIGN_MOBILE_NODE_UNKNOWN_ICON_INDEX  = 	183;
    
    public final static int MINI_NODE_TYPE_IMAGE_INDEX				= 	184;

    public final static int QUESTION_IMAGE_INDEX				= 	185;
    public final static int CONTROLLER_DENY_ICON_INDEX   		=   186;   
    
    public final static int MINI_VIEW_INFO_INDEX   				=   187;   
    public final static int MINI_HOME_ICON_INDEX   				=   188;   
   
    public final static int TREE_CONTROLLER_ICON_INDEX   		=   189;
    public final static int TREE_ACCESS_POINT_INDEX  	   		=   190;

    public final static int TREE_RW_CTRL_ICON_INDEX             =   191;
    public final static int TREE_RO_CTRL_ICON_INDEX             =   192;
    public final static int TREE_DENY_CTRL_ICON_INDEX           =   193;
    public final static int TREE_DOWN_CTRL_ICON_INDEX           =   194;
    
    public final static int TREE_RW_MESH_ICON_INDEX             =   195;
    public final static int TREE_RO_MESH_ICON_INDEX             =   196;
    public final static int TREE_DENY_MESH_ICON_INDEX           =   197;
    public final static int TREE_DOWN_MESH_ICON_INDEX           =   198;
    
    public final static int GEMINI_GWS_IMAGE_INDEX						 	= 199;
    public final static int GEMINI_GWS_DOWN_IMAGE_INDEX						= 200;
    public final static int GEMINI_GWS_SELECTED_IMAGE_INDEX				 	= 201;
    public final static int GEMINI_GWS_DOWN_SELECTED_IMAGE_INDEX		 	= 202;    
    
    public final static int GEMINI_NODEUP_IMAGE_INDEX 					= 203;
	public final static int GEMINI_NODEDOWN_IMAGE_INDEX 				= 204;
	public final static int TAURUS_NODEUP_IMAGE_INDEX 					= 205;
	public final static int TAURUS_NODEDOWN_IMAGE_INDEX 				= 206;
	public final static int AP_NODEUP_IMAGE_INDEX 						= 207;
	public final static int AP_NODEDOWN_IMAGE_INDEX 					= 208;
	public final static int AP_STSUNKNOWN_IMAGE_INDEX 					= 209;
	public final static int NODE_UNKNOWN_IMAGE_INDEX 					= 210;
	
	public final static int GEMINI_M_NODEUP_IMAGE_INDEX 				= 211;
	public final static int GEMINI_M_NODEDOWN_IMAGE_INDEX 				= 212;
	public final static int TAURUS_M_NODEUP_IMAGE_INDEX 				= 213;
	public final static int TAURUS_M_NODEDOWN_IMAGE_INDEX 				= 214;
	
	public final static int CHANNEL_ALLOC_MINI_ICON_INDEX				= 215;
	
	public final static int ACS_SERVICES_ICON_INDEX						= 216;
	public final static int GREEN_LIGHT_ICON_INDEX						= 217;
	public final static int RED_LIGHT_ICON_INDEX						= 218;
	public final static int COVERAGE_ICON_INDEX							= 219;
	public final static int CPE_M_NODEUP_IMAGE_INDEX 					= 220;
	public final static int CPE_M_NODE_ONLINE_IMAGE_INDEX 				= 221;
	public final static int CPE_M_NODEDOWN_IMAGE_INDEX					= 222;
	public final static int CPE_M_NODE_ASSOCIATED_IMAGE_INDEX 			= 223;
	public final static int CPE_M_NODEDENY_IMAGE_INDEX 					= 224;
	public final static int CPE_C_ON_NODE_IMAGE_INDEX 					= 225;
	public final static int CPE_M_NODE_CONFLICT_IMAGE_INDEX 			= 226;
	public final static int CPE_M_NODE_READ_ONLY_IMAGE_INDEX 			= 227;
	
	public final static int AUTO_CPE_STATUS_OFFLINE_IMAGE_INDEX			= 228;
	public final static int AUTO_CPE_STATUS_ONLINE_IMAGE_INDEX			= 229;
	public final static int PRE_CPE_STATUS_OFFLINE_IMAGE_INDEX			= 230;
	public final static int PRE_CPE_STATUS_ONLINE_IMAGE_INDEX			= 231;
	public final static int CPE_STATUS_MANAGED_IMAGE_INDEX				= 232;
	public final static int CPE_CONFLICT_IMAGE_INDEX					= 233;
	public final static int M_AP_RO_EXPLORER_IMAGE_INDEX				= 234;	
	
	public final static int APPLY_POLICY_MINI_ICON_INDEX				= 235;
	public final static int MINI_FT_TRIMODEAP_ICON_INDEX			 	= 236;
	public final static int MINI_FT_TRIMODEAP_DOWNSELECTED_ICON_INDEX	= 237;
    public final static int MINI_FT_TRIMODEAP_DOWN_ICON_INDEX           = 238;
    public final static int MINI_FT_TRIMODEAP_GROUP_SECURE_LOGIN_ICON_INDEX    = 239;
    public final static int MINI_FT_TRIMODEAP_SELECTED_ICON_INDEX 		= 240;
    public final static int MINI_FT_TRIMODEAP_GROUP_ACCESS_READONLY_ICON_INDEX     = 241;
    public final static int MINI_FT_TRIMODEAP_GROUP_ACCESS_DENY_ICON_INDEX = 242;
    public final static int MINI_FT_TRIMODEAP_FAULT_ICON_INDEX 			= 243;
    public final static int FT_TRIMODEAP_UP_SELECTED_ICON_INDEX 		= 244;
    public final static int FT_TRIMODEAP_GROUP_ACCESS_READONLY_ICON_INDEX = 245;
    public final static int FT_TRIMODEAP_GROUP_ACCESS_DENY_ICON_INDEX 	= 246;
    public final static int FT_TRIMODEAP_DOWN_SELECTED_ICON_INDEX 		= 247;
    public final static int FT_TRIMODEAP_UP_ICON_INDEX 			        = 248;
    public final static int FT_TRIMODEAP_DOWN_ICON_INDEX                = 249;
    public final static int TERMINAL_ICON_INDEX                         = 250;
    public final static int MINI_LINEAR_REDUNDANCY_ICON_INDEX           = 251;
    
    public final static int RADIO_900_ICON_INDEX                        = 252;
    public final static int MINI_FT_THIN_AP_UP_ICON_INDEX               = 253;
    public final static int MINI_FT_THIN_AP_DOWN_ICON_INDEX             = 254;
    public final static int MINI_FT_THIN_AP_READONLY_ICON_INDEX     	= 255;
    public final static int MINI_FT_THIN_AP_DENY_ICON_INDEX             = 256;
    public final static int MINI_FT_THIN_AP_UP_SEL_ICON_INDEX           = 257;
    public final static int MINI_FT_THIN_AP_DOWN_SEL_ICON_INDEX         = 258;
    public final static int MINI_FT_THIN_AP_READONLY_SEL_ICON_INDEX     = 259;
    public final static int MINI_FT_THIN_AP_DENY_SEL_ICON_INDEX         = 260;   
    public final static int FT_THIN_AP_UP_ICON_INDEX                    = 261;
    public final static int FT_THIN_AP_DOWN_ICON_INDEX                  = 262;
    public final static int FT_THIN_AP_READONLY_ICON_INDEX     			= 263;
    public final static int FT_THIN_AP_DENY_ICON_INDEX                  = 264;
    public final static int FT_THIN_AP_UP_SEL_ICON_INDEX                = 265;
    public final static int FT_THIN_AP_DOWN_SEL_ICON_INDEX              = 266;
    public final static int FT_THIN_AP_READONLY_SEL_ICON_INDEX     		= 267;
    public final static int FT_THIN_AP_DENY_SEL_ICON_INDEX              = 268;
    
    public final static int MINI_FT_IVS_UP_ICON_INDEX                   = 269;
    public final static int MINI_FT_IVS_DOWN_ICON_INDEX                 = 270;
    public final static int MINI_FT_IVS_READONLY_ICON_INDEX     		= 271;
    public final static int FT_IVS_UP_ICON_INDEX                   		= 272;
    public final static int FT_IVS_DOWN_ICON_INDEX                 		= 273;
    public final static int FT_IVS_READONLY_ICON_INDEX     				= 274;
    
    /**
     * This is the last entry of imageFileNames, so its value is one less than the array length
     * that images and imageNameString are sized from.
     */
    public final static int CHART_MINI_ICON_INDEX                 		= 275; 

	/**
	 * Gates the pass over the loaded slots at the end of waitForImagesToLoad.
	 */
	public final static boolean DEBUG = true;
	/**
	 * Paths are resolved against the classpath root by getImage(String) because of the leading
	 * slash. The position of each path is its index constant; for example "/images/mini-chart.gif"
	 * at 275 is CHART_MINI_ICON_INDEX.
	 */
	public static String[] imageFileNames = new String[]
	{
		"/images/background.jpg",				//0
		"/images/logo16-A.gif",					//1
		"/images/indoor.gif",					//2
		"/images/indoorselected.gif",			//3
		"/images/outdoor.gif",					//4
		"/images/outdoorselected.gif",			//5
		"/images/GwsIcon.gif",					//6
		"/images/MacIcon.gif",					//7
		"/images/MeshIcon.gif",					//8			
		"/images/PingIcon.gif", 				//9
		"/images/RebootIcon.gif", 				//10
		"/images/UpgradeIcon.gif",				//11
		"/images/VlansIcon.gif",				//12
		"/images/renameIcon.gif",				//13
		"/images/locationIcon.gif",				//14
		"/images/radioOff.gif",					//15
		"/images/radioOn.gif",					//16
		"/images/renratorLogoSmall.gif", 		//17
		"/images/sidegraphic.gif",				//18
		"/images/hotview.gif",					//19
		"/images/moveNode.gif",					//20
		
		"/images/mini-GwsIcon.gif",				//21
		"/images/mini-MacIcon.gif",				//22
		"/images/mini-MeshIcon.gif",			//23
		"/images/mini-PingIcon.gif", 			//24
		"/images/mini-RebootIcon.gif", 			//25
		"/images/mini-UpgradeIcon.gif",			//26
		"/images/mini-VlansIcon.gif",			//27
		"/images/mini-renameIcon.gif",			//28
		"/images/mini-locationIcon.gif",		//29
		"/images/mini-radioOff.gif",			//30
		"/images/mini-radioOn.gif",				//31
		"/images/mini-moveNode.gif",			//32
		"/images/mini-blank.gif",				//33
		
		"/images/backicon.gif",					//34
		"/images/mini-backicon.gif",			//35
		"/images/portconfig.gif",				//36
		"/images/mini-portconfig.gif",			//37
		"/images/statistics.gif",				//38
		"/images/mini-statistics.gif",			//39
		"/images/txpower.gif",					//40
		"/images/mini-txpower.gif",				//41
		
		"/images/nodeup.gif",					//42
		"/images/nodedown.gif",					//43
		"/images/indoordn.gif",					//44
		"/images/outdoordn.gif",				//45
		"/images/indoordnselected.gif",			//46
		"/images/outdoordnselected.gif",		//47
		
		"/images/selectregion.gif",				//48
		"/images/zoomin.gif", 					//49
		"/images/zoomout.gif",					//50			
		"/images/panright.gif", 				//51
		"/images/panleft.gif", 					//52
		"/images/panup.gif", 					//53
		"/images/pandown.gif",					//54
		"/images/originalsize.gif",				//55		
		
		"/images/mini-selectregion.gif",		//56
		"/images/mini-zoomin.gif", 				//57
		"/images/mini-zoomout.gif",				//58			
		"/images/mini-panright.gif", 			//59
		"/images/mini-panleft.gif", 			//60
		"/images/mini-panup.gif", 				//61
		"/images/mini-pandown.gif",				//62
		"/images/mini-originalsize.gif",		//63
		"/images/headnode.gif",					//64
		
		"/images/critical.gif",					//65
		"/images/major.gif",					//66
		"/images/minor.gif",					//67	
		"/images/info.gif",						//68	
		
		"/images/impmwc.gif",					//69
		"/images/applymwc.gif",					//70
		"/images/mini-impmwc.gif",				//71
		"/images/mini-applymwc.gif",			//72
		"/images/warn.gif",						//73
		"/images/deletenode.gif",				//74
		"/images/mini-deletenode.gif",			//75
		"/images/refreshNode.gif",				//76
		"/images/mini-refreshNode.gif",			//77
		
		"/images/mhcp.gif",						//78
		"/images/mini-mhcp.gif",				//79
		
		"/images/mini-multicast.gif",			//80
		"/images/multicast.gif",				//81
		
		"/images/mini-shortcut.gif",			//82
		"/images/shortcut.gif",					//83
				
		"/images/mini-bridge.gif",				//84
		"/images/bridge.gif",					//85
		
		"/images/clouddn.gif",					//86
		"/images/logout.gif",					//87
		"/images/jump.gif",						//88
		
		"/images/server.gif",					//89
		"/images/mini-server.gif",				//90
		"/images/login.gif",					//91
		"/images/bridgenode.gif",				//92
		"/images/servernode.gif",				//93
		"/images/cloud.gif",					//94
		"/images/cloudad.gif",					//95
		"/images/cloudro.gif",					//96
		"/images/readonlyicon.gif",				//97
		"/images/radar.gif",					//98
		"/images/recover.gif",					//99
		"/images/mini-recover.gif",					//100
		"/images/hotviewpro.gif",				//101
		"/images/readonly_20.gif",				//102
		"/images/write_20.gif",					//103
		"/images/server_login.gif",				//104
		"/images/mesh_login.gif",				//105		
		"/images/accesspoint.gif",				//106
		"/images/mini_accessPoint.gif",			//107
		"/images/outdoor.gif",					//108
		"/images/outdoorselected.gif",			//109		
		"/images/mini-qosIcon.gif",			    //110
		"/images/mini-srouteIcon.gif",			//111
		"/images/mini-sroutesIcon.gif",			//112
		"/images/mini-linkdelete.gif",			//113
		"/images/firetidemesh.gif",				//114
		"/images/acquiring_accessPoint_16.gif",	//115
		"/images/country.gif",					//116
		"/images/outdoordn.gif",				//117
		"/images/outdoordnselected.gif",		//118
		"/images/mini-warn.gif",				//119
		"/images/apicon20.gif",		            //120
		"/images/apicondwn20.gif",		        //121
		"/images/apconfig20.gif",		        //122
		"/images/apiconsel20.gif",		        //123
		"/images/apiconseldwn20.gif",	        //124
		"/images/factory20.gif",		        //125
		"/images/vap20.gif",		            //126
		"/images/vapgroup20.gif",	            //127
		"/images/apgroup20.gif",                //128
		"/images/apnoaccess20.gif",	            //129
		"/images/apreadonly20.gif",	            //130
		"/images/secure20.gif",	                //131
		"/images/inventory20.gif",	            //132
		"/images/3ptyap20.gif",		            //133
		"/images/3ptyapdwn20.gif",		        //134
		"/images/3ptyapsel20.gif",		        //135
		"/images/3ptyapseldwn20.gif",	        //136
        "/images/fault20.gif",		            //137
        
		"/images/apicon32.gif",		            //138
		"/images/apicondwn32.gif",		        //139
		"/images/apiconsel32.gif",		        //140
		"/images/apiconseldwn32.gif",	        //141
		"/images/apnoaccess32.gif",	            //142
		"/images/apreadonly32.gif",	            //143
		"/images/fault32.gif",	                //144
		"/images/secure32.gif",	                //145
		
		"/images/controller_down.gif",			//146
		"/images/controller_readonly.gif",		//147
		"/images/ctrl_selected_ro.gif",			//148
		"/images/ctrl_selected_down.gif",		//149
		"/images/controller32.gif",				//150
		"/images/controller_32.gif",			//151
		"/images/MeshdnIcon.gif",				//152
		
		"/images/mini_cloud.gif",				//153
		"/images/miniCloud.gif",				//154
		"/images/mini_clouddn.gif",				//155
		"/images/mini_cloudro.gif",				//156
		"/images/mini_cloudad.gif",				//157
		"/images/mini_controller_down.gif",			//158
		"/images/mini_controller_readonly.gif",		//159
		"/images/mini_ctrl_selected_ro.gif",			//160
		"/images/mini_ctrl_selected_down.gif",		//161
		"/images/mini_controller32.gif",		//162
		"/images/mini_controller_32.gif",	//163
		"/images/directlink.gif",				//164
		"/images/indirectlink.gif",				//165
		"/images/gemini_indoor1.gif",			//166
		"/images/gemini_indoor1selected.gif",	//167
		"/images/gemini_indoor1dn.gif",			//168
		"/images/gemini_indoor1dnselected.gif",	//169
		"/images/gemini_outdoor1.gif",			//170
		"/images/gemini_outdoor1selected.gif",	//171
		"/images/gemini_outdoor1dn.gif",		//172
		"/images/gemini_outdoor1dnselected.gif",//173
		"/images/gemini_indoor2.gif",			//174
		"/images/gemini_indoor2selected.gif",	//175
		"/images/gemini_indoor2dn.gif",			//176
		"/images/gemini_indoor2dnselected.gif",	//177
		"/images/gemini_outdoor2.gif",			//178
		"/images/gemini_outdoor2selected.gif",	//179
		"/images/gemini_outdoor2dn.gif",		//180
		"/images/gemini_outdoor2dnselected.gif",//181
		"/images/foreign_mesh_indicator.gif",	//182
		"/images/foreign_mobile_node_unknown.gif",//183
		"/images/mini_nodetype.gif",			//184
		"/images/question.gif",					//185
		"/images/ctrl_selected_deny.gif",		//186
		"/images/view.gif",						//187
		"/images/home_icon.gif",				//188
		"/images/mini_controller.gif",			//189
		"/images/access_point.gif",				//190
		
        "/images/mini_rw_controller.gif",             //191
        "/images/mini_ro_controller.gif",                  //192
        "/images/mini_deny_controller.gif",            //193
        "/images/mini_down_controller.gif",              //194
        
        "/images/mini_rw_mesh.gif",                    //195
        "/images/mini_ro_mesh.gif",                         //196
        "/images/mini_deny_mesh.gif",                  //197
        "/images/mini_down_mesh.gif",                    //198
        
        "/images/gemini_gws.gif",	            //199
		"/images/gemini_gwsdn.gif",	            //200
		"/images/gemini_gwsselected.gif",		//201
		"/images/gemini_gwsdnselected.gif",		//202
		"/images/gemini_nodeup.gif",			//203
		"/images/gemini_nodedown.gif",			//204
		"/images/taurus_nodeup.gif",			//205
		"/images/taurus_nodedown.gif",			//206
		"/images/ap_nodeup.gif",				//207
		"/images/ap_nodedown.gif",				//208
		"/images/ap_unknown.gif",				//209
		"/images/node_unknown.gif",				//210
		
		"/images/gemini_m_nodeup.gif",			//211
		"/images/gemini_m_nodedown.gif",		//212
		"/images/taurus_m_nodeup.gif",			//213
		"/images/taurus_m_nodedown.gif",		//214
		"/images/channel_assign_mini.gif",		//215
		"/images/acs_services.gif",				//216
		"/images/greenlight.gif",				//217
		"/images/redlight.gif",					//218
		"/images/coverage.gif",					//219	
		
		"/images/mini_cpe_up.gif",				//220
		"/images/mini_cpe_online.gif",			//221
		"/images/mini_cpe_down.gif",			//222
		"/images/mini_cpe_associated.gif",		//223
		"/images/mini_cpe_deny.gif",			//224
		"/images/c_on_node.gif",				//225
		"/images/mini_cpe_conflict.gif",		//226
		"/images/mini_cpe_read_only.gif",		//227
	
		"/images/auto_na_u.gif",				//228
		"/images/auto_av_u.gif",				//229
		"/images/pre_na_u.gif",					//230
		"/images/pre_av_u.gif",		        	//231
		"/images/cpe_av_m.gif",		        	//232
		"/images/cpe_conflict.gif",		        //233
		
		"/images/ap_nodeup_readonly.gif",		//234

		"/images/apply_policy_20.gif",	        //235
		"/images/trimodeap_mini.gif",	             	//236
		"/images/trimodeap_down_selected_mini.gif", //237
        "/images/trimodeap_down_mini.gif",            //238
        "/images/trimodeap_secure_mini.gif",             //239
        "/images/trimodeap_selected_mini.gif",                 //240
        "/images/trimodeap_readonly_mini.gif",     //241
        "/images/trimodeap_deny.gif",                   //242
        "/images/trimodeap_fault_mini.gif",           //243
        "/images/trimodeap_up_selected_maxi.gif",       //244
        "/images/trimodeap_readonly_maxi.gif",           //245
        "/images/trimodeap_deny_maxi.gif",           //246 
        "/images/trimodeap_down_selected_maxi.gif",            //247
        "/images/trimodeap_up_maxi.gif",           //248 
        "/images/trimodeap_down_maxi.gif",          //249
        "/images/terminal.gif",                     //250
        "/images/mini_lr.gif",                      //251
        "/images/radio_900.gif",                   //252
        
        "/images/thinapicon20.gif",                          //253
        "/images/thinapicon_down_20.gif",                    //254
        "/images/thinapicon_readonly_20.gif",     			 //255
        "/images/thinapicon_deny_20.gif",                     //256
        "/images/thinapicon_sel_20.gif", 		             //257
        "/images/thinapicon_down_sel_20.gif",                //258
        "/images/thinapicon_readonly_sel_20.gif",     		//259
        "/images/thinapicon_deny_sel_20.gif",                     //260
        "/images/thinapicon32.gif",                          //261
        "/images/thinapicon_down_32.gif",                    //262
        "/images/thinapicon_readonly_32.gif",     			 //263
        "/images/thinapicon_deny_32.gif",                     //264
        "/images/thinapicon_sel_32.gif", 		             //265
        "/images/thinapicon_down_sel_32.gif",                //266
        "/images/thinapicon_readonly_sel_32.gif",     		//267
        "/images/thinapicon_deny_sel_32.gif",                     //268
        
        "/images/pod20.gif",                          //269
        "/images/pod20_down.gif",                    //270
        "/images/pod20_readonly.gif",     			 //271
        "/images/pod32.gif",                          //272
        "/images/pod32_down.gif",                    //273
        "/images/pod32_readonly.gif",     			 //274
                
        "/images/mini-chart.gif",                      //275
        
        
	};

	/**
	 * Caption of each image in imageFileNames, at the same index: the file name without its
	 * folder and extension.
	 */
	public static String[] imageNameString = new String[imageFileNames.length];
	/**
	 * Static initialisers run in source order, so this block runs after imageFileNames and
	 * imageNameString are both built, and it fills every caption before any other code can read
	 * them.
	 */
	static
	{
		for(int i = 0; i < imageFileNames.length; i++)
		{
			// With no slash, lastIndexOf gives -1, so the substring starts at 0 and keeps the
			// whole path.
			String name = imageFileNames[i].substring(imageFileNames[i].lastIndexOf('/') + 1);
			int dot = name.lastIndexOf('.');
			// The dot must be past position 0 for the extension to be cut.
			// "/images/mini-GwsIcon.gif" becomes "mini-GwsIcon", while a name that starts with a
			// dot or has no dot is kept whole.
			imageNameString[i] = (dot > 0) ? name.substring(0, dot) : name;
		}
	}
	
	/**
	 * Exists only between startLoadingImages and waitForImagesToLoad; it is nulled once the wait
	 * is over.
	 */
	private MediaTracker mediaTracker;
	/**
	 * Shared by every caller through getImage(int). It stays null until createInstance has run,
	 * and a slot stays null when its file could not be found or decoded.
	 */
	public static Image[] images;
	/**
	 * MediaTracker needs a Component, and this label is used for nothing else.
	 */
	private Component trackerComponent;
	/**
	 * Set before initialize runs, because the drawImage calls during initialize pass it as the
	 * image observer.
	 */
	private static ImageCollectionManager instance;
	/**
	 * Read from slot 17 during initialize. While it is null, backgrounds are washed but no logo is
	 * stamped.
	 */
	private static Image logoImage;	
	/**
	 * The same object as images[BACKGROUND_IMAGE_INDEX], washed once in place during initialize.
	 * Both getBackgroundImage methods return it whenever a custom background cannot be produced.
	 */
	private static Image defaultBgImage;
	
	/**
	 * Synchronized with a null check, so concurrent or repeated calls build and load the images
	 * only once. Later calls do nothing, including after a load whose errors initialize already
	 * logged.
	 */
	public static synchronized void createInstance()
	{
		try
		{
			if(instance == null)
			{	
				// The instance is assigned before initialize so that setAsBackgroundImage and
				// paintLogoImage, which use it as the observer, already see it.
				instance = new ImageCollectionManager();
				instance.initialize();
			}
		}
		catch(Exception exc){Debug.error(exc);}
	}
	
	/**
	 * Private, so createInstance is the only way to build the single instance.
	 */
	private ImageCollectionManager()
	{
	
	}
	
	/**
	 * Loads everything and prepares the default background. The steps are ordered: images must be
	 * filled before the logo and background slots are read, and logoImage must be set before the
	 * wash so the default background receives the logo.
	 */
	private void initialize()
	{
		try
		{
			startLoadingImages();
			waitForImagesToLoad();
			// Both slots may be null if their files failed to load. A null logo only skips the
			// stamp, and a null background makes setAsBackgroundImage return false without drawing
			// anything.
			logoImage 	   = images[RENRATOR_LOGO_SMALL_INDEX];
			defaultBgImage = images[BACKGROUND_IMAGE_INDEX];
			// This draws into the shared background image itself, so
			// getImage(BACKGROUND_IMAGE_INDEX) also returns the washed version from here on.
			setAsBackgroundImage(defaultBgImage);
		}
		catch(Exception exc)
		{
			Debug.error(exc);
		}
	}
	
	/**
	 * Fills images from imageFileNames, one slot per path, and registers each loaded image with a
	 * new MediaTracker under ID 0. It must be followed by waitForImagesToLoad, which waits on and
	 * then drops that tracker.
	 */
	public void startLoadingImages()
	{
		trackerComponent = new JLabel(); 
		mediaTracker = new MediaTracker(trackerComponent); 
		// A fresh array replaces every shared slot, so calling this again swaps out all images
		// that callers get from getImage(int).
		images = new Image[imageFileNames.length]; 

		for(int i = 0; i < imageFileNames.length; i++)
		{
			try
			{
				// Resolved through the String overload, which yields null when the resource is
				// missing or no reader can decode it. A failure in one slot is logged and the loop
				// carries on with the next.
				images[i] = this.getImage(imageFileNames[i]);
				// Null slots are not tracked and stay null; getImage(int) answers them with the
				// blank mini icon.
				if(images[i] != null)
					mediaTracker.addImage(images[i], 0);
			}
			catch(Exception exc)
			{
				Debug.error(exc);
			}
		}
	}
	
	/**
	 * Blocks until every tracked image is complete. It depends on the tracker built by
	 * startLoadingImages and nulls it afterwards, so it can run only once per call to
	 * startLoadingImages.
	 */
	public void waitForImagesToLoad()
	{
		try
		{
			// If interrupted, the error is logged and loading carries on with whatever images are
			// in the slots.
			mediaTracker.waitForAll();
		}
		catch(InterruptedException exc)
		{
			Debug.error(exc);
		}
		
		// Drops the tracker so it is not kept alive; a second call without a new
		// startLoadingImages would find it null.
		mediaTracker = null;
		
		if(DEBUG)
		{
			for(int i = 0; i < imageFileNames.length; i++)
			{
				if(images[i] == null)
				{
				}
			}
		}
	}
	
	/**
	 * Returns the image at a constant's index, or the blank mini icon at 33 when the slot is null
	 * or the index is out of range. Returns null when the images array or the blank icon is not
	 * available.
	 */
	public static Image getImage(int index)
	{
		// Starts as null, which is what is returned when even the fallback cannot be reached.
		Image img = null;
		try
		{
			img = images[index];
			// An existing index whose file did not load gets the blank mini icon at 33 instead of
			// null.
			if(img == null)
				img = images[BLANK_MINI_ICON_INDEX];
		}
		catch(Exception ex)
		{
			// Reached when the index is out of range (for example getImage(-1) or getImage(400)
			// both return images[33]) or when images is still null before createInstance. The
			// length check keeps this branch from throwing again.
			img = (images != null && images.length > BLANK_MINI_ICON_INDEX) ? images[BLANK_MINI_ICON_INDEX] : null;
		}
		
		return img;
	}
	
	/**
	 * Resolves a classpath path such as "/images/logout.gif" through this class. getResource
	 * returns a null URL for a missing resource, which the URL overload turns into a null image;
	 * any other exception is dropped and also gives null.
	 */
	public Image getImage(String filename) 
	{
		Image image = null;
		try
	    {
	    	URL url = this.getClass().getResource(filename);
	        image = getImage(url);
		}
		catch(Exception exc){}
			  
		return image;
	}
	
	/**
	 * Reads and fully decodes the image synchronously, so the result is complete when it is
	 * returned. A null URL skips the read, ImageIO.read returns null when no registered reader
	 * recognises the data, and read errors are logged; all three cases return null.
	 */
	public static Image getImage(URL filename) 
	{
		BufferedImage image = null;
		
		try
	    {
			if(filename != null)
			{
	    		image = ImageIO.read(filename);		    	
			}                    
		}
		catch(Exception exc)
		{
			Debug.error(exc);
		}
			  
		return image;
	}
	
	/**
	 * Draws into the given image itself rather than a copy, so every holder of that object sees
	 * the washed result and a second call washes it again. It needs an image whose getGraphics
	 * works, as with the BufferedImage that ImageIO returns; otherwise the exception is logged and
	 * false is returned. It returns true only when the whole sequence finished.
	 */
	public static boolean setAsBackgroundImage(Image image)
	{
		boolean isSuccess = false;
		try
		{
			if(image != null)
			{
				Graphics graphics = image.getGraphics();
				Graphics2D g2d = (Graphics2D)graphics;
				// SRC_OVER at 0.75 makes the white fill below cover 75 percent of each pixel. A
				// channel value v becomes about 0.75 × 255 + 0.25 × v, so 0 turns into about 191
				// and 100 into about 216, which lightens the picture so map content drawn over it
				// stays readable.
				AlphaComposite alpha = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f);		
				Composite oldComposite = g2d.getComposite();
				g2d.setComposite(alpha);
				g2d.setColor(Color.white);
				g2d.drawImage(image, 0, 0, instance);
				// The fill spans the full reported width and height, so the whole image is
				// lightened, not just a region.
				g2d.fillRect(0, 0, image.getWidth(null), image.getHeight(null));
				// The saved composite is restored before the logo is drawn, so the logo is painted
				// with the graphics' original composite rather than at 75 percent.
				g2d.setComposite(oldComposite);
				
				// The logo is stamped only once initialize has loaded it; images washed before
				// then, or with no logo file, get no logo.
				if(logoImage != null)
					paintLogoImage(image, g2d);
				// The Graphics is disposed only on the normal path; if a step throws, the error is
				// logged and false is returned.
				graphics.dispose();
				isSuccess = true;
				image.flush();
			}
		}
		catch(Exception exc)
		{
			Debug.error(exc);
		}
		// Callers fall back to the default background when this is false.
		return isSuccess;
	}
	
	/**
	 * Only records the path under "backGroundImageFile" for the box. The file is not opened or
	 * checked here; getBackgroundImage(int) reads it later and falls back if it is missing or
	 * unreadable. Because of that, the result is always true.
	 */
	public static boolean setBackgroundImage(File file, int boxIndex)
	{
		PersistenceManager.getInstance().setPreference("backGroundImageFile", boxIndex,file.getPath());		
		return true;
	}
	
	/**
	 * Removing the stored path makes getBackgroundImage(int) find no file name for this box and
	 * return the shared default background.
	 */
	public static void defaultBackgroundImage(int boxIndex)
	{
		PersistenceManager.getInstance().removePreference("backGroundImageFile", boxIndex);
	}
	
	/**
	 * Rebuilds the box's custom background from the stored path on each call, so every call
	 * returns a freshly read and washed image. The shared default is returned instead when no path
	 * is stored, the file does not exist, it cannot be read, or washing fails.
	 */
	public static Image getBackgroundImage(int boxIndex)
	{
		boolean isSuccess = false;
		Image bgImage = null;		
		// The empty-string default stands for "no custom image stored for this box".
		String fileName = PersistenceManager.getInstance().getPreference("backGroundImageFile", boxIndex, ""); 
		if(!fileName.equals("")) // an image exists	
		{
			File imageFile = new File(fileName);
			// A stored path whose file has since been removed falls through silently to the
			// default.
			if(imageFile.exists())
			{
				try
				{
					// ImageIO.read returns null for data no reader recognises.
					// setAsBackgroundImage then reports false, so an unsupported file also ends in
					// the default, just like an IOException does.
					bgImage 	= ImageIO.read(imageFile);
					isSuccess = setAsBackgroundImage(bgImage);
				}
				catch(IOException exc)
				{
					Debug.print("Image " + fileName + " could not be read.");
				}
			}
		}
		
		// Any custom image that was read but failed to wash is dropped here and replaced by the
		// default.
		if(!isSuccess) 
		{
			try
			{
				bgImage = defaultBgImage;
			}
			catch(Exception exc)
			{
				Debug.error(exc);
			}
		}
		
		return bgImage;		
	}
	
	/**
	 * Background image stored on the server for a view (mesh, controller, region) under the view's
	 * key, washed and stamped like the other backgrounds. Falls back to the shared default
	 * background when the view has no image or it cannot be read.
	 */
	public static Image getBackgroundImage(String viewKey)
	{
		// Stays null on every failure path, which makes the return choose the default.
		Image bgImage = null;
		try
		{
			// Looks up the server-provided image bytes for this view. A view with no entry gives
			// null and so the default, and any exception along the chain is logged and also leads
			// to the default.
			BytesBuffer imgBuf = RenratorNMS.getRemoteBgInfoCollection().getBgImageMap().get(viewKey);
			if(imgBuf != null)
			{
				// Decodes a new image from the bytes on each call, so the washing below never
				// touches the stored bytes or an image returned earlier.
				bgImage = ImageIO.read(new ByteArrayInputStream(imgBuf.getBuffer()));
				// An image that could not be washed, including a null from undecodable bytes, is
				// discarded rather than returned unwashed.
				if(!setAsBackgroundImage(bgImage))
					bgImage = null;
			}
		}
		catch(Exception exc)
		{
			Debug.error(exc);
			bgImage = null;
		}
		// The shared default is returned as the same object each time, so callers must not draw on
		// it.
		return (bgImage != null) ? bgImage : defaultBgImage;
	}

	/**
	 * A new image with the same size, type and pixels as the given one.
	 */
	public static BufferedImage deepCopy(BufferedImage image)
	{
		// copyData(null) allocates a new raster and copies every pixel into it, so drawing on the
		// copy, as setAsBackgroundImage does, leaves the original unchanged. The new image keeps
		// the colour model and the alpha-premultiplied flag, but it is built with null properties,
		// so the source's properties are not carried over.
		ColorModel colorModel = image.getColorModel();
		WritableRaster raster = image.copyData(null);
		return new BufferedImage(colorModel, raster, colorModel.isAlphaPremultiplied(), null);
	}

	/**
	 * Precondition: logoImage is not null, because its size is read straight away, and
	 * setAsBackgroundImage checks this before calling. It draws with whatever composite g2d
	 * currently holds, a white box first and then the logo on top.
	 */
	public static void paintLogoImage(Image image, Graphics2D g2d)
	{		
		int logoWidth 	 = logoImage.getWidth(null);
		int logoHeight	 = logoImage.getHeight(null);
		
		int rightMargin  = 0&0;
		int bottomMargin = 0&0;
		
		int x = 0 + 2; //left side
		// Puts the logo 2 pixels in from the left and 2 pixels above the bottom edge. For an
		// 800×600 image and a 100×30 logo, x is 2 and y is 600 − 30 − 2 = 568, so the box covers
		// columns 2 to 101 and rows 568 to 597.
		int y = 0 + image.getHeight(null) - logoHeight - 2; //bottom
		
		g2d.setColor(Color.white);		
		// The opaque white box under the logo keeps the washed background from showing through
		// transparent logo pixels.
		g2d.fillRect(x, y, logoWidth, logoHeight);
		g2d.drawImage(logoImage, x, y, instance); //left side, bottom
	}
}
