/*
 * Edits the four server settings: REST host and port, and H5 host and port. They are stored in
 * preferences as one space-separated string. On open the fields are filled from that string, or
 * from defaults when it is missing or has fewer than four parts. Two buttons fill preset values,
 * and only save validates and stores the fields.
 */
package com.dalrotia.app.yuris.ui.activity.more;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalrotia.app.yuris.R;
import com.dalrotia.app.yuris.commons.AConstants;
import com.dalrotia.app.yuris.ui.activity.BaseActivity;
import com.dalrotia.app.yuris.utils.CommonUtil;
import com.dalrotia.app.yuris.utils.SettingsPreferences;

/**
 * IP配置界面
 */
public class IPConfigActivity extends BaseActivity {

	private EditText restRestIp;
	private EditText restH5Ip;
	private EditText restRestPort;
	private EditText resth5Port;

	private SettingsPreferences sp;

	@Override
	protected void initTop() {
		enableNormalTitle(true, R.string.ipconfig_title);
	}

	@Override
	protected void initLayouts() {
		setContentView(R.layout.activity_ipconfig);
	}

	@Override
	protected void initViews() {
		findViewById(R.id.ipconfig_online).setOnClickListener(this);
		findViewById(R.id.ipconfig_offline).setOnClickListener(this);
		findViewById(R.id.ipconfig_save).setOnClickListener(this);
		restRestIp = (EditText) findViewById(R.id.ipconfig_arest);
		restRestPort = (EditText) findViewById(R.id.ipconfig_arest_port);
		restH5Ip = (EditText) findViewById(R.id.ipconfig_h5);
		resth5Port = (EditText) findViewById(R.id.ipconfig_h5_port);
		sp = mApplication.getPreferences();
		// The string is split on spaces, so a field saved with a space in it shifts the later
		// fields when reloaded. Extra parts beyond four are ignored.
		String ip = sp.getIpconfig();
		if (ip == null) {
			setDefault();
		} else {
			String[] ips = ip.split(" ");
			if (ips.length < 4) {
				setDefault();
			} else {
				restRestIp.setText(ips[0]);
				restRestPort.setText(ips[1]);
				restH5Ip.setText(ips[2]);
				resth5Port.setText(ips[3]);
			}
		}
	}

	/**
	 * 设置默认
	 */
	private void setDefault() {
		// HTML_HOST holds the H5 host with its port (none: the default one), the two fields save keeps apart.
		Uri h5 = Uri.parse(AConstants.HTML_HOST);
		restRestIp.setText(AConstants.HOST);
		restRestPort.setText(AConstants.API_PORT);
		restH5Ip.setText(h5.getScheme() + "://" + h5.getHost());
		resth5Port.setText(String.valueOf(h5.getPort() > 0 ? h5.getPort() : 80));
	}

	/**
	 * 切换到外网模式
	 */
	private void setonline() {
		// The presets only fill the fields. Nothing is stored until save().
		restRestIp.setText("http://www.app-host.example");
		restRestPort.setText("9908");
		restH5Ip.setText("http://www.app-host.example");
		resth5Port.setText("80");
	}

	/**
	 * 切换到本地模式 局域网
	 */
	private void setffline() {
		// Same as setonline except that the REST host and port point to a local-network server.
		restRestIp.setText("http://10.8.200.62");
		restRestPort.setText("18080");
		restH5Ip.setText("http://www.app-host.example");
		resth5Port.setText("80");
	}

	/**
	 * 保存配置
	 */
	private void save() {
		String ip = restRestIp.getText().toString();
		String port = restRestPort.getText().toString();
		String h5 = restH5Ip.getText().toString();
		String h5Port = resth5Port.getText().toString();
		// All four fields must be non-empty.
		if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)
				|| TextUtils.isEmpty(h5) || TextUtils.isEmpty(h5Port)) {
			CommonUtil.toast(IPConfigActivity.this, "请检查是否有没有填写的项");
			return;
		}
		// The order (REST host, REST port, H5 host, H5 port) must match the indexes read in
		// initViews.
		StringBuffer sb = new StringBuffer();
		sb.append(ip).append(" ").append(port).append(" ").append(h5)
				.append(" ").append(h5Port);
		System.out.println("保存的测试ip地址：" + sb.toString());
		sp.setIpconfig(sb.toString());
		CommonUtil.toast(IPConfigActivity.this, R.string.ipconfig_finish);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ipconfig_online:
			setonline();
			break;
		case R.id.ipconfig_offline:
			setffline();
			break;
		case R.id.ipconfig_save:
			save();
			break;
		}
	}

}
