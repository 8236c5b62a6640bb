/*
 * Decodes a binary network configuration record read from a scale device into readable fields, and
 * re-encodes it as an update command frame. baseInit reads only the type at offset 0, the IP at 16
 * and the MAC at 20, producing display strings. fullInit copies every field of a 45-byte layout
 * into the byte buffers and also fills the readable fields. getUpdateBytes builds its frame from
 * those buffers, so it must run after fullInit; after only baseInit the frame would carry the
 * buffers' initial zeros.
 */
package com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.bean;

import com.dravivia.pos.presentation.view.fragment.setting.esbalance.dahua.utils.HexUtil;

import java.nio.charset.Charset;

public class DaHuaDevBean {
	// 类型
	private final byte[] typeByte = new byte[16];
	// ip地址
	private final byte[] ipByte = new byte[4];
	// 子网掩码
	private final byte[] maskByte = new byte[4];
	// 默认网关
	private final byte[] gatewayByte = new byte[4];
	// 服务器端口
	private final byte[] serverPortByte = new byte[2];
	// MAC
	private final byte[] macByte = new byte[6];
	// 客户端IP
	private final byte[] clientIpByte = new byte[4];
	// 客户端端口
	private final byte[] clientPortByte = new byte[2];
	// 模式
	private final byte[] modeByte = new byte[1];
	// 波特率
	private final byte[] baudRateByte = new byte[1];
	// IpOpt
	private final byte[] ipOptByte = new byte[1];

	// 类型
	private String type;
	// ip地址
	private String ip;
	// 子网掩码
	private String mask;
	// 默认网关
	private String gateway;

	// MAC
	private String mac;
	// 服务器端口
	private int serverPort;
	// 客户端端口
	private int clientPort;
	private String clientIp;
	/**
	 * mode, baudRate and ipOpt each hold a single byte read as unsigned, so their values lie in
	 * 0..255.
	 */
	private int mode;
	private int baudRate;
	private int ipOpt;

	/**
	 * This layout puts the MAC directly after the IP at offset 20, unlike fullInit's offset 30. It
	 * fills local temporaries only and leaves the byte buffers, mask, gateway, ports and mode
	 * untouched. dataTemp must hold at least 26 bytes, or arraycopy throws
	 * IndexOutOfBoundsException.
	 */
	public void baseInit(byte[] dataTemp) {
		byte[] typeByteTemp = new byte[16];
		byte[] ipByteTemp = new byte[4];
		byte[] macByteTemp = new byte[6];

		// 类型
		System.arraycopy(dataTemp, 0, typeByteTemp, 0, typeByteTemp.length);
		// ip地址
		System.arraycopy(dataTemp, 16, ipByteTemp, 0, ipByteTemp.length);
		// MAC
		System.arraycopy(dataTemp, 20, macByteTemp, 0, macByteTemp.length);

		// The String constructor decodes with the platform default charset. trim removes every
		// leading and trailing char up to U+0020, which strips NUL or space padding from the fixed
		// 16-byte type field.
		this.type = new String(typeByteTemp).trim();
		this.mac = HexUtil.getMacShow(macByteTemp).toUpperCase();
		this.ip = HexUtil.getIpShow(ipByteTemp);
	}

	/**
	 * The offsets run contiguously from 0 to 44, so data must hold at least 45 bytes. The buffers
	 * filled here are kept so that getUpdateBytes can write them back one position later.
	 */
	public void fullInit(byte[] data) {
		// 类型
		System.arraycopy(data, 0, typeByte, 0, typeByte.length);
		// ip地址
		System.arraycopy(data, 16, ipByte, 0, ipByte.length);
		// 子网掩码
		System.arraycopy(data, 20, maskByte, 0, maskByte.length);
		// 默认网关
		System.arraycopy(data, 24, gatewayByte, 0, gatewayByte.length);
		// 服务器端口
		System.arraycopy(data, 28, serverPortByte, 0, serverPortByte.length);
		// MAC
		System.arraycopy(data, 30, macByte, 0, macByte.length);
		// 客户端IP
		System.arraycopy(data, 36, clientIpByte, 0, clientIpByte.length);
		// 客户端端口
		System.arraycopy(data, 40, clientPortByte, 0, clientPortByte.length);
		// 模式
		System.arraycopy(data, 42, modeByte, 0, modeByte.length);
		// 波特率
		System.arraycopy(data, 43, baudRateByte, 0, baudRateByte.length);
		// IpOpt
		System.arraycopy(data, 44, ipOptByte, 0, ipOptByte.length);

		this.type = new String(typeByte).trim();
		this.mac = HexUtil.getMacShow(macByte).toUpperCase();
		this.ip = HexUtil.getIpShow(ipByte);
		this.mask = HexUtil.getIpShow(maskByte);
		this.gateway = HexUtil.getIpShow(gatewayByte);
		this.serverPort = getPort(serverPortByte);
		this.clientPort = getPort(clientPortByte);
		this.clientIp = HexUtil.getIpShow(clientIpByte);
		// Masking with 0xFF reads the byte as unsigned, so a stored 0xC8 gives 200 instead of -56.
		this.mode = modeByte[0] & 0xFF;
		this.baudRate = baudRateByte[0] & 0xFF;
		this.ipOpt = ipOptByte[0] & 0xFF;

		// The three conversions below are only passed to HexUtil.printHex; their results are not
		// stored.
		byte[] returnByteData = type.getBytes(Charset.forName("UTF-8"));
		HexUtil.printHex(returnByteData);

		byte[] returnByteData2 = HexUtil
				.int2byteLitEndia(serverPort, 2);
		HexUtil.printHex(returnByteData2);

		byte[] returnByteData3 = HexUtil
				.int2byteLitEndia(ipOpt, 1);
		HexUtil.printHex(returnByteData3);
	}

	// 小端两字节端口
	int getPort(byte[] bytes) {
		// Reads the low byte first, so {0x34, 0x12} gives 0x34 | 0x1200 = 0x1234 = 4660. The masks
		// stop sign extension: without them, a byte 0x90 would set all the high bits of the int.
		int port = 0;
		port |= (bytes[0] & 0xff);
		port |= ((bytes[1] << 8) & 0xff00);
		return port;
	}

	public byte[] getUpdateBytes() {
		// Sets the buffered IpOpt byte to 1 before copying. The change stays in ipOptByte for
		// later calls, but the ipOpt int field is not updated.
		ipOptByte[0] = 0x01;

		// The 49-byte frame holds the byte parsed from "59" at index 0 and the 45 record bytes at
		// indexes 1..45, each shifted one position from fullInit's offsets. After them come the
		// bytes parsed from "50" at indexes 46 and 47, and 0 at index 48.
		byte[] updateByte = new byte[49];
		byte data[] = HexUtil.hexStringToByteArray("59");
		// 命令头
		updateByte[0] = data[0];
		// 保留区
		updateByte[46] = HexUtil.hexStringToByteArray("50")[0];
		updateByte[47] = HexUtil.hexStringToByteArray("50")[0];
		updateByte[48] = 0;

		// 类型
		System.arraycopy(typeByte, 0, updateByte, 1, typeByte.length);
		// ip地址
		System.arraycopy(ipByte, 0, updateByte, 17, ipByte.length);
		// 子网掩码
		System.arraycopy(maskByte, 0, updateByte, 21, maskByte.length);
		// 默认网关
		System.arraycopy(gatewayByte, 0, updateByte, 25, gatewayByte.length);
		// 服务器端口
		System.arraycopy(serverPortByte, 0, updateByte, 29,
				serverPortByte.length);
		// MAC
		System.arraycopy(macByte, 0, updateByte, 31, macByte.length);
		// 客户端IP
		System.arraycopy(clientIpByte, 0, updateByte, 37, clientIpByte.length);
		// 客户端端口
		System.arraycopy(clientPortByte, 0, updateByte, 41,
				clientPortByte.length);
		// 模式
		System.arraycopy(modeByte, 0, updateByte, 43, modeByte.length);
		// 波特率
		System.arraycopy(baudRateByte, 0, updateByte, 44, baudRateByte.length);
		// IpOpt
		System.arraycopy(ipOptByte, 0, updateByte, 45, ipOptByte.length);

		return updateByte;
	}

	public String getType() {
		return type;
	}

	public String getIp() {
		return ip;
	}

	public String getMask() {
		return mask;
	}

	public String getGateway() {
		return gateway;
	}

	public String getMac() {
		return mac;
	}

	public int getServerPort() {
		return serverPort;
	}

	public int getClientPort() {
		return clientPort;
	}

	public String getClientIp() {
		return clientIp;
	}

	public int getMode() {
		return mode;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public int getIpOpt() {
		return ipOpt;
	}

	/**
	 * Changes only the int field. getUpdateBytes reads ipOptByte instead, so this value does not
	 * reach the frame.
	 */
	public void setIpOpt(int ipOpt) {
		this.ipOpt = ipOpt;
	}

	@Override
	public String toString() {
		return "ElectricScaleBean{" + "type='" + type + '\'' + ", ip='" + ip
				+ '\'' + ", mask='" + mask + '\'' + ", gateway='" + gateway
				+ '\'' + ", mac='" + mac + '\'' + ", serverPort=" + serverPort
				+ ", clientPort=" + clientPort + ", clientIp='" + clientIp
				+ '\'' + ", mode=" + mode + ", baudRate=" + baudRate
				+ ", ipOpt=" + ipOpt + '}';
	}
}
