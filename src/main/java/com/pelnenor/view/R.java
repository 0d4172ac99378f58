package com.pelnenor.view;

public final class R 
{
	public static final class drawable {
	        public static int rounded_corners=0x7f020000;
	    }
	
	public static final class layout {

			public static int plugin_info_view = 0x7f030000;
			public static int plugin_item = 0x7f030001;
			public static int plugin_manager_view = 0x7f030002;
			}
	
	public static final class string {
		public static int app_name = 0x7f040000;	
		public static int title_module_name = 0x7f040001;	
		public static int title_module_version = 0x7f040002;	
		public static int title_module_copyright = 0x7f040003;	
		public static int title_module_state = 0x7f040004;	
		public static int title_module_load_time = 0x7f040005;	
		public static int title_module_incompatible_plugins = 0x7f040006;	
		public static int title_priority = 0x7f040007;	
		public static int title_interface_versions = 0x7f040008;	
		public static int title_selected_interface = 0x7f040009;	
		public static int title_module_biometric_type = 0x7f04000a;	
		public static int msg_plug = 0x7f04000b;	
		public static int msg_plug_all = 0x7f04000c;	
		public static int msg_unplug = 0x7f04000d;	
		public static int msg_unplug_all = 0x7f04000e;	
		public static int msg_enable = 0x7f04000f;	
		public static int msg_disable = 0x7f040010;	
		public static int msg_module_console_output = 0x7f040011;}
	
	
	public static final class id {

		public static int value_plugin_module_name = 0x7f050000;
		public static int value_plugin_module_state = 0x7f050001;
		public static int value_plugin_module_version = 0x7f050002;
		public static int value_plugin_module_interface_versions = 0x7f050003;
		public static int value_plugin_module_selected_interface = 0x7f050004;
		public static int value_plugin_module_priority = 0x7f050005;
		public static int value_plugin_module_incompatible_plugins = 0x7f050006;
		public static int value_plugin_module_copyright_version = 0x7f050007;
		public static int button_plug = 0x7f050008;
		public static int button_unplug = 0x7f050009;
		public static int button_enable = 0x7f05000a;
		public static int button_disable = 0x7f05000b;
		public static int text_view_module_console_output = 0x7f05000c;
		public static int plugin_element = 0x7f05000d;
		public static int button_plug_all = 0x7f05000e;
		public static int button_unplug_all = 0x7f05000f;
		public static int activity_plugin_list_view = 0x7f050010;
	}


	
	public final static class attr {
		
	}
}
