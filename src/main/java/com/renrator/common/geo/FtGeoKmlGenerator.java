package com.renrator.common.geo;

/**
 * Builds KML text as plain string fragments that a caller joins in document order: beginXmlHeader,
 * beginKmlHeader, optional beginDocument, styles, LookAt and placemarks, then the matching end
 * methods. Names, descriptions, ids and hrefs are inserted verbatim, so callers must pass text
 * that is already valid as XML content.
 */
public class FtGeoKmlGenerator {
	// this higlight red color is used for HI-LITED line or area
	public static String styleRedHighlightId = "red_highlight";
	/**
	 * In aabbggrr order, 0x7f0000ff is alpha 7f (127 of 255, about 50%), blue 00, green 00 and red
	 * ff. These style fields are public and not final, so changing one affects every style created
	 * afterwards.
	 */
	public static int styleRedHighlightColor = 0x7f0000ff;
	public static int styleRedHighlightWidth = 10;

	// this higlight blue color is used for HI-LITED line or area
	public static String styleBlueHighlightId = "blue_highlight";
	/**
	 * Alpha 0x64 is 100 of 255, about 40%, and the blue byte f0 dominates.
	 */
	public static int styleBlueHighlightColor = 0x64f03214;
	public static int styleBlueHighlightWidth = 10;

	// this green dotted line is used for NORMAL line or area
	public static String styleGreenDottedId = "green_dotted";
	/**
	 * Alpha is 0x64 again, and the green byte f0 dominates.
	 */
	public static int styleGreenDottedColor = 0x6414f00a;
	public static int styleGreenDottedWidth = 6;

	public String beginXmlHeader() {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
	}

	public String beginKmlHeader() {
		return "<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n";
	}

	public String endKmlHeader() {
		return "</kml>\n";
	}

	public String beginDocument() {
		return "<Document>\n";
	}

	public String endDocument() {
		return "</Document>\n";
	}

	private String beginStyle(String id) {
		return "  <Style id=\"" + id + "\">\n";
	}

	private String endStyle() {
		return "  </Style>\n";
	}

	private String beginLineStyle() {
		return "    <LineStyle>\n";
	}

	private String endLineStyle() {
		return "    </LineStyle>\n";
	}

	private String beginIconStyle() {
		return "    <IconStyle>\n";
	}

	private String endIconStyle() {
		return "    </IconStyle>\n";
	}

	private String beginIcon() {
		return "      <Icon>\n";
	}

	private String endIcon() {
		return "      </Icon>\n";
	}

	private String beginPlacemark() {
		return "  <Placemark>\n";
	}

	private String endPlacemark() {
		return "  </Placemark>\n";
	}

	private String name(String value) {
		return "    <name>" + value + "</name>\n";
	}

	/**
	 * A '#' is prepended here, so pass the bare id given to createLineStyle or createIconStyle.
	 */
	private String styleUrl(String value) {
		return "    <styleUrl>#" + value + "</styleUrl>\n";
	}

	private String description(String value) {
		return "    <description>" + value + "</description>\n";
	}

	private String beginPoint() {
		return "    <Point>\n";
	}

	private String endPoint() {
		return "    </Point>\n";
	}

	private String beginLineString() {
		return "    <LineString>\n";
	}

	private String endLineString() {
		return "    </LineString>\n";
	}

	private String beginLookAt() {
		return "  <LookAt>\n";
	}

	private String endLookAt() {
		return "  </LookAt>\n";
	}

	private String coordinates(double longitude, double latitude,
			double altitude) {
		return "      <coordinates>" + Double.toString(longitude) + ","
				+ Double.toString(latitude) + "," + Double.toString(altitude)
				+ "</coordinates>\n";
	}

	public String getLineStyleRedHighlightId() {
		return styleRedHighlightId;
	}

	/**
	 * The LineStyle sets up the color and line thickness of display. The
	 * specified color is a red color, with 50% of its opacity, and the line
	 * width is 10x more than default.
	 */
	public String createLineStyleRedHighlight() {
		return createLineStyle(styleRedHighlightId, styleRedHighlightColor,
				styleRedHighlightWidth);
	}

	// this higlight blue color
	public String getLineStyleBlueHighlightId() {
		return styleBlueHighlightId;
	}

	/**
	 * The LineStyle sets up the color and line thickness of display. The
	 * specified color is a blue color, with 40% of its opacity, and the line
	 * width is 10x more than default.
	 */
	public String createLineStyleBlueHighlight() {
		return createLineStyle(styleBlueHighlightId, styleBlueHighlightColor,
				styleBlueHighlightWidth);
	}

	// this green dotted line
	public String getLineStyleGreenDottedId() {
		return styleGreenDottedId;
	}

	/**
	 * The LineStyle sets up the color and line thickness of display. The
	 * specified color is a green dotted color, with 40% of its opacity, and the
	 * line width is 6x more than default.
	 */
	public String createLineStyleGreenDotted() {
		return createLineStyle(styleGreenDottedId, styleGreenDottedColor,
				styleGreenDottedWidth);
	}

	/**
	 * The LineStyle sets up the color and line thickness of display. The format
	 * is aabbggrr where aa=alpha (00 to ff); bb=blue, gg=green, rr=red
	 */
	public String createLineStyle(String id, int hexColor, int width) {
		String result = "";

		result += beginStyle(id);
		result += beginLineStyle();
		// For example, 0x7f0000ff is written as <color>7f0000ff</color>.
		result += "      <color>" + Integer.toHexString(hexColor) + "</color>\n";
		result += "      <width>" + width + "</width>\n";
		result += endLineStyle();
		result += endStyle();

		return result;
	}

	/**
	 * Create a custom IconStyle between 0.0 to 1.0 where 0.0 means  invisibile, 1.0 means default scaledness. 
	 */
	public String createIconStyle(String id, String href, double scale) {
		String result = "";

		result += beginStyle(id);
		result += beginIconStyle();
		result += beginIcon();
		result += "        <href>" + href + "</href>\n";
		result += "        <scale>" + scale + "</scale>\n";
		result += endIcon();
		result += endIconStyle();
		result += endStyle();

		return result;
	}

	public String createLookAt(double longitude, double latitude,
			double altitude, double range, double tilt, double heading) {
		String result = "";

		result += beginLookAt();
		result += "    <longitude>" + Double.toString(longitude)
				+ "</longitude>\n";
		result += "    <latitude>" + Double.toString(latitude)
				+ "</latitude>\n";
		result += "    <altitude>" + Double.toString(altitude)
				+ "</altitude>\n";
		result += "    <tilt>" + Double.toString(tilt) + "</tilt>\n";
		result += "    <range>" + Double.toString(range) + "</range>\n";
		result += "    <heading>" + Double.toString(heading) + "</heading>\n";
		// With relativeToGround, altitude is a height above the terrain under the point rather
		// than above sea level.
		result += "    <altitudeMode>relativeToGround</altitudeMode>\n";
		result += endLookAt();

		return result;
	}

	/** 
	 * Draw a line in 3D. The end points are relative to the ground!!!
	 */
	public String createLineString(String name, String styleUrl,
			double longitude1, double latitude1, double height1,
			double longitude2, double latitude2, double height2) {
		String result = "";

		result += beginPlacemark();
		// A null name, and a null or empty styleUrl, are left out entirely, unlike in
		// createPlacemark.
		if (name != null)
			result += "    <name>" + name + "</name>\n";
		if (styleUrl != null && !styleUrl.equals(""))
			result += "    <styleUrl>#" + styleUrl + "</styleUrl>\n";
		result += beginLineString();
		// Extrude joins the line to the ground below it, and KML ignores it if the altitude mode
		// becomes clampToGround.
		result += "      <extrude>1</extrude>\n";
		result += "      <tessellate>1</tessellate>\n";
		result += "      <coordinates>\n";
		/*
		 * do NOT insert any space inside a coordinate tuple; tuples are
		 * separated by a single space
		 */
		result += "        " + Double.toString(longitude1) + ","
				+ Double.toString(latitude1) + "," + Double.toString(height1);
		result += " ";
		result += Double.toString(longitude2) + ","
				+ Double.toString(latitude2) + "," + Double.toString(height2);
		result += "\n";
		result += "    </coordinates>\n";
		result += "    <altitudeMode>relativeToGround</altitudeMode>\n";
		result += endLineString();
		result += endPlacemark();

		return result;
	}

	/**
	 *  Create a point marker at the specified longitude and latitude.
	 */
	public String createPlacemark(String styleUrl, String name, String desc,
			double longitude, double latitude, double altitude) {
		// Every element is always written here. A null argument appears as the text "null", and an
		// empty styleUrl gives a bare "#". Coordinates go in longitude, latitude, altitude order,
		// as KML expects.
		String result = 
			beginPlacemark()
			+ name(name) 
			+ styleUrl(styleUrl) 
			+ description(desc)
			+ beginPoint() 
			+ coordinates(longitude, latitude, altitude) 
			+ endPoint()
			+ endPlacemark();

		return result;
	}

	private static void TEST_1() {
		FtGeoKmlGenerator g = new FtGeoKmlGenerator();
		String result = g.beginXmlHeader()
				+ g.beginKmlHeader()
				+ g.createPlacemark("", "Acme", "Sample Main Office", 27.123456, -123.444005, 0.0)
				+ g.endKmlHeader();
		System.out.println("=============================");
		System.out.println(result);
	}

	public static void main(String[] args) {
		TEST_1();
	}
}
