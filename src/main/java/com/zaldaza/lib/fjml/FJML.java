/*
 * Defines the names and fixed values of this markup as string constants on an interface: element
 * names, attribute names and a few values. Other classes read them through the interface name, or
 * by bare name if they implement it. No value here is computed at run time, and there are no
 * methods and no mutable state; the only values built from other constants are the six tag
 * strings, each wrapping one constant in angle brackets. Several fields hold identical text, and
 * many values differ from one another only in letter case, which matters because XML names and
 * String.equals are both case-sensitive. Each field is a compile-time constant, so a class that
 * reads one keeps its own copy of the text and sees a changed value only once that class is
 * recompiled.
 */
package com.zaldaza.lib.fjml;

/**
 * FJML = FensaZa Markup Language. This provides an XML equivalent to FensaZa's Object model similar to what XMLEncoder
 * and XMLDecoder provides.
 */
public interface FJML {

    /**
     * Fields of an interface are implicitly public, static and final, so these modifiers change
     * nothing, and the later fields written as public final static mean exactly the same. This
     * value is all lower case, so an exact comparison against the upper-case spelling FJML would
     * not match it.
     */
    public static final String fjml = "fjml";

    public static final String History = "History";

    public static final String Save = "Save";
    public static final String when = "when";
    public static final String who = "who";

    public static final String figures = "figures";

    // the element name has no surrounding spaces
    public static final String RefGate = "RefGate";

    public static final String CombinationGate = "CombinationGate";
    public static final String RangeGate = "RangeGate";
    public static final String TetheredRangeGate = "TetheredRangeGate";
    public static final String Dependents = "Dependents";
    public static final String Dependent = "Dependent";

    public static final String Target = "Target";

    public static final String DataLayer = "DataLayer";
    public static final String path = "path";
    public static final String discriminatorValue = "discriminatorValue";

    public static final String LegendSpec = "LegendSpec";
    /**
     * The lower-case count and the capitalised Count further down are different strings to any
     * exact comparison. COUNT_TAG wraps Count, not count, so editing this value leaves that tag
     * unchanged.
     */
    public static final String count = "count";
    public static final String name = "name";
    public static final String status = "status";
    public static final String displayed = "displayed";


    public static final String value = "value";

    public static final String Error = "Error";

    /**
     * Name and the lower-case name above are two distinct values. Text written under one is never
     * equal to the other, because XML names and String.equals both compare case-sensitively.
     */
    public static final String Name = "Name";

    public static final String Histogram = "Histogram";
    public static final String CDF = "CDF";
    /**
     * PATH, path and the capitalised Path among the file names differ only in case, so they are
     * three separate names, and text stored under one never equals another.
     */
    public static final String PATH = "PATH";
    public static final String FigShadow = "FigShadow";
    public static final String radius = "radius";
    public static final String opacity = "opacity";
    public static final String angle = "angle";
    public static final String distance = "distance";

    public static final String Statistic = "Statistic";
    public static final String ScaledStatistic = "ScaledStatistic";

    public static final String magnetic = "magnetic";
    public static final String tethered = "tethered";
    public static final String coeff = "coeff";
    public static final String logFromKW = "logFromKW";
    public static final String linFromKW = "linFromKW";
    public static final String LinParams = "LinParams";
    public static final String LogParams = "LogParams";
    public static final String FilterParams = "FilterParams";
    public static final String useGain = "useGain";


    public static final String DerivedParameter = "DerivedParameter";
    public static final String DerivedParameters = "DerivedParameters";
    public static final String Observation = "Observation";
    public static final String panelValue = "panelValue";

    public static final String sampleID = "sampleID";
    public static final String sampleGMID = "sampleGMID";
    public static final String rootID = "rootID";
    public static final String isGroup = "isGroup";
    public static final String annotation = "annotation";
    public static final String sortPriority = "sortPriority";
    public static final String expanded = "expanded";
    public static final String owningGroup = "owningGroup";
    public static final String min = "min";
    public static final String max = "max";
    public static final String high = "high";
    public static final String low = "low";
    public static final String WindowPosition = "WindowPosition";
    public static final String current = "current";
    public static final String title = "title";
    /**
     * default is a reserved word in Java and cannot serve as a field name, so the field carries a
     * leading underscore while its value stays the plain word default. Document text has to be
     * compared with the value, not with the field's spelling.
     */
    public static final String _default = "default";
    public static final String TextTraits = "TextTraits";
    public static final String font = "font";
    public static final String size = "size";
    public static final String style = "style";
    public static final String color = "color";
    public static final String just = "just";
    public static final String auto = "auto";
    public static final String keyword = "keyword";
    /**
     * statistic and the capitalised Statistic are distinct values. The capitalised text is also
     * held by STATISTIC_CMD, so only this lower-case form belongs to one field alone.
     */
    public static final String statistic = "statistic";
    public static final String Graph = "Graph";
    public static final String Graphs = "Graphs";
    public static final String Legend = "Legend";
    public static final String LegendColumn = "LegendColumn";
    public static final String Annotation = "Annotation";
    public static final String Ancestry = "Ancestry";
    public static final String Multigraph = "Multigraph";
    public static final String ChartData = "ChartData";
    public static final String PopModelList = "PopModelList";
    public static final String control = "control";
    /**
     * Control and the lower-case control just above differ only in their first letter, and
     * datasetIsControl is a third, separate string. Under an exact comparison none of them matches
     * another.
     */
    public static final String Control = "Control";
    public static final String datasetIsControl = "datasetIsControl";
    /**
     * Keyword here and DEPRECATED_Keyword further down hold the same text, so a name read back
     * from a document cannot show which of the two fields the writer used. Both also differ from
     * keyword, KeywordList and Keywords.
     */
    public static final String Keyword = "Keyword";
    public static final String constraint = "constraint";
    public static final String KeywordList = "KeywordList";
    public static final String Attribute = "Attribute";
    public static final String attribute = "attribute";
    /**
     * dependents and Dependents differ only in case, and the singular Dependent is a third
     * distinct string.
     */
    public static final String dependents = "dependents";

    public static final String Property = "Property";

    public static final String Iteration = "Iteration";

    public static final String BatchSettings = "BatchSettings";

    public static final String destination = "destination";
    public static final String append = "append";
    public static final String showSampleName = "showSampleName";
    public static final String showFullPath = "showFullPath";
    public static final String showFreq = "showFreq";
    public static final String showCount = "showCount";
    public static final String showPopulationName = "showPopulationName";
    public static final String showGraphTitle = "showGraphTitle";
    public static final String showMedians = "showMedians";
    public static final String useShortName = "useShortName";
    public static final String showKeyword = "showKeyword";
    public static final String showStatistic = "showStatistic";
    public static final String offsetHistograms = "offsetHistograms";
    public static final String offsetAmount = "offsetAmount";
    public static final String offsetX = "offsetX";
    public static final String offsetY = "offsetY";
    public static final String zoom = "zoom";
    public static final String aspectRatioLock = "aspectRatioLock";


    public static final String scaleH = "scaleH";
    public static final String scaleV = "scaleV";

    public static final String x = "x";
    public static final String y = "y";
    public static final String z = "z";
    public static final String width = "width";
    public static final String height = "height";

    public static final String rotation = "rotation";
    public static final String flipH = "flipH";
    public static final String flipV = "flipV";
    public static final String showAdjunctHistograms = "showAdjunctHistograms";
    public static final String LongDate = "LongDate";
    public static final String HTML = "HTML";
    /**
     * Style and style differ only in case. Styles, Stylesheet and fontStyle contain one of them as
     * a substring, so only a whole-string comparison keeps these apart.
     */
    public static final String Style = "Style";
    public static final String bold = "bold";
    public static final String italic = "italic";
    public static final String underline = "underline";
    public static final String strikethru = "strikethru";
    public static final String background = "background";
    public static final String foreground = "foreground";
    public static final String Rule = "Rule";
    /**
     * Date and date differ only in case, as do Time and time; LongDate is another separate value.
     */
    public static final String Date = "Date";
    public static final String Time = "Time";
    public static final String Version = "Version";
    /**
     * The value contains a space, and XML names may not contain whitespace, so this text cannot be
     * an element or attribute name in a well-formed document; it can appear only as character data
     * or as an attribute value. The field name PageNumber has no space, so a text search for the
     * field name will not find stored occurrences of the value.
     */
    public static final String PageNumber = "Page Number";
    public static final String enableContentIteration = "enableContentIteration";
    public static final String enabled = "enabled";
    public static final String xScale = "xScale";
    public static final String yScale = "yScale";
    public static final String alpha = "alpha";
    public static final String shadow = "shadow";
    public static final String lock = "lock";
    public static final String sizeLock = "sizeLock";
    public static final String contentLock = "contentLock";
    public static final String wantsDrops = "wantsDrops";
    public static final String fill = "fill";
    public static final String filled = "filled";
    public static final String fitText = "fitText";
    public static final String allKeywordsVisible = "allKeywordsVisible";
    public static final String sampleKeywordsVisible = "sampleKeywordsVisible";
    public static final String parmKeywordsVisible = "parmKeywordsVisible";
    public static final String stroke = "stroke";
    public static final String gradientColor = "gradientColor";
    public static final String gradientStyle = "gradientStyle";
    public static final String lineWeight = "lineWeight";
    public static final String lineStyle = "lineStyle";
    public static final String chartFill = "chartFill";
    public static final String columnWidths = "columnWidths";
    public static final String columnOrder = "columnOrder";
    public static final String columnNames = "columnNames";
    public static final String showDuplicates = "showDuplicates";
    public static final String updateEvery = "updateEvery";
    public static final String PrintLayout = "PrintLayout";
    public static final String rows = "rows";
    public static final String columns = "columns";
    public static final String Columns = "Columns";
    public static final String Column = "Column";
    /**
     * Key and key differ only in case, and KEY_CMD further down holds exactly the same text as
     * Key, so these three fields give only two distinct strings.
     */
    public static final String Key = "Key";
    public static final String key = "key";
    public static final String Table = "Table";
    public static final String TETable = "TETable";
    /**
     * Content and content differ only in case, so each matches only its own spelling.
     */
    public static final String Content = "Content";
    public static final String input = "input";
    public static final String date = "date";
    public static final String ACSInfo = "ACSInfo";
    public static final String uploadFolder = "uploadFolder";
    public static final String uploadDestination = "uploadDestination";
    public static final String SimpleText = "SimpleText";
    public static final String StyledText = "StyledText";
    public static final String TextFigPreset = "TextFigPreset";
    public static final String SimpleFJML = "SimpleFJML";
    public static final String UrlView = "UrlView";
    public static final String experimentSamplesRoot = "experimentSamplesRoot";
    public static final String experimentWorkspaceRoot = "experimentWorkspaceRoot";
    public static final String experimentIdPattern = "experimentIdPattern";
    public static final String Exports = "Exports";
    public static final String Rules = "Rules";
    public static final String Styles = "Styles";
    public static final String wsSortOrder = "wsSortOrder";
    public static final String wsSortAscending = "wsSortAscending";
    public static final String wsUUID = "wsUUID";
    public static final String Workspace = "Workspace";
    public static final String WorkspacePath = "WorkspacePath";
    public static final String serialNumber = "serialNumber";
    public static final String SampleQuality = "SampleQuality";
    public static final String Compensation = "Compensation";
    public static final String CompensationEditor = "CompensationEditor";
    public static final String CompensationScript = "CompensationScript";
    /**
     * Under XML Namespaces the colon makes this a qualified name, with comp as the prefix and id
     * as the local part. A namespace-aware parser reports the local name id, so an exact match on
     * this full string works only where the raw qualified name is compared. The prefix text equals
     * the value of compString.
     */
    public static final String comp_id = "comp:id";
    public static final String enableExactStats = "enableExactStats";
    /**
     * Same text as Key, so a match on KEY_CMD also succeeds for anything written under Key, and
     * the reverse. The two fields cannot be told apart once written out.
     */
    public static final String KEY_CMD = "Key";
    /**
     * Same text as Statistic; the _CMD suffix exists only in the field name, and a string read
     * back from a document equals both fields.
     */
    public static final String STATISTIC_CMD = "Statistic";
    /**
     * Unlike the other _CMD fields, this value is a short form. Anno does not equal Annotation or
     * annotation, and equals compares whole strings, so text written as Annotation does not match
     * it, nor does Anno match those.
     */
    public static final String ANNOTATION_CMD = "Anno";
    /**
     * SampleName and the lower-case sampleName defined later are distinct strings. Only this
     * capitalised one feeds SAMPLE_TAG, so changing it alters both the bare name and the tag text.
     */
    public static final String SampleName = "SampleName";
    public static final String PopulationNameWithPath = "PopulationNameWithPath";
    public static final String Frequency = "Frequency";
    public static final String Count = "Count";
    public static final String PopulationName = "PopulationName";
    public static final String IndentedPopulationName = "IndentedPopulationName";
    /**
     * Title and title differ only in case, and GRAPH_TAG wraps this capitalised Title.
     */
    public static final String Title = "Title";
    public static final String WorkspaceAnnotation = "WorkspaceAnnotation";
    /**
     * The left operand '<' is a char, but the right operand is a String, so + performs string
     * concatenation, not numeric addition; if both operands had been char, + would have added
     * their character codes into an int. With SampleName as the middle part the result is
     * <SampleName/>, 13 characters (1 + 10 + 2), written as an empty self-closing element. Every
     * operand is a constant, so the whole expression is itself a compile-time constant.
     */
    public static final String SAMPLE_TAG = '<' + SampleName + "/>";
    /**
     * Same construction: '<' plus PopulationNameWithPath plus /> gives <PopulationNameWithPath/>,
     * 25 characters (1 + 22 + 2). The tag text follows that constant, so changing its value
     * changes this tag as well.
     */
    public static final String PATH_TAG = '<' + PopulationNameWithPath + "/>";
    /**
     * Built the same way from Frequency: <Frequency/>, 12 characters. The related attribute names
     * showFreq and showFrequency are not involved.
     */
    public static final String FREQUENCY_TAG = '<' + Frequency + "/>";
    /**
     * Built from the capitalised Count, not the lower-case count: the result is <Count/>, 8
     * characters.
     */
    public static final String COUNT_TAG = '<' + Count + "/>";
    /**
     * Gives <PopulationName/>, 17 characters. This text is not a substring of PATH_TAG: after
     * PopulationName that tag continues with W, not /, so searching for this tag never hits
     * PATH_TAG occurrences.
     */
    public static final String POPULATION_TAG = '<' + PopulationName + "/>";
    /**
     * Built from Title, not from anything spelled Graph: the result is <Title/>, 8 characters, and
     * it uses the capitalised Title rather than the lower-case title.
     */
    public static final String GRAPH_TAG = '<' + Title + "/>";
    public static final String Layout = "Layout";
    public static final String LayoutSettings = "LayoutSettings";
    public static final String orientation = "orientation";
    public static final String simpleUI = "simpleUI";
    public static final String pagescale = "pagescale";
    public static final String scale = "scale";
    public static final String showGrid = "showGrid";
    public static final String showPageBreaks = "showPageBreaks";
    public static final String useCurrentGroup = "useCurrentGroup";
    public static final String length = "length";
    public static final String order = "order";
    public static final String across = "across";
    public static final String down = "down";
    public static final String direction = "direction";
    public static final String launchApp = "launchApp";
    public static final String separatePages = "separatePages";
    public static final String outputFile = "outputFile";
    public static final String outputFormat = "outputFormat";
    public static final String commandLineBatch = "commandLineBatch";

    //Ribbon-Animation Command Language
    public static final String autoColumnName = "autoColumnName";


    public static final String rename = "rename";



    public static final String identifier = "identifier";
    public static final String parameterName = "parameterName";
    public static final String assignedSample = "assignedSample";
    public static final String parameter = "parameter";
    /**
     * percentile and the capitalised Percentile differ only in case. thresholdPercentile contains
     * Percentile as a substring, so only a whole-string comparison keeps it apart from them.
     */
    public static final String percentile = "percentile";
    public static final String Formula = "Formula";
    /**
     * formula and the capitalised Formula just above differ only in case.
     */
    public static final String formula = "formula";
    public static final String valueType = "valueType";
    public static final String analysisPath = "analysisPath";
    public static final String channel = "channel";
    public static final String yAxis = "yAxis";
    public static final String smoothing = "smoothing";
    public static final String absoluteThreshold = "absoluteThreshold";
    public static final String threshold = "threshold";
    public static final String thresholdPercentile = "thresholdPercentile";
    public static final String thresholdTimesliceName = "thresholdTimesliceName";
    public static final String yAuto = "yAuto";
    public static final String yMin = "yMin";
    public static final String yMax = "yMax";
    public static final String colorIndex = "colorIndex";
    public static final String layoutstate = "layoutstate";
    public static final String showopen = "showopen";

    public static final String layoutwidth = "layoutwidth";
    public static final String layoutheight = "layoutheight";
    public static final String lx = "lx";
    public static final String ly = "ly";

    public static final String LayoutEditor = "LayoutEditor";
    /**
     * Range and the later lower-case range differ only in case. HeatmapRange, RangeGate,
     * TetheredRangeGate and expectedRange each contain Range, so a contains or endsWith test would
     * accept them too, while equals accepts only the exact spelling.
     */
    public static final String Range = "Range";
    public static final String Gate = "Gate";
    /**
     * Same text as Keyword. The DEPRECATED_ prefix exists only in the field name, so a value read
     * from a document cannot be traced to one field or the other.
     */
    public static final String DEPRECATED_Keyword = "Keyword";
    public static final String DEPRECATED_iterator = "iterator";
    public static final String workspaceSelection = "workspaceSelection";
    /**
     * The Str suffix belongs only to the field name; the stored text is panelSize, and panelState,
     * panelValue and panelIndex are separate names.
     */
    public static final String panelSizeStr = "panelSize";
    public static final String iterationType = "iterationType";
    public static final String iterationValue = "iterationValue";
    public static final String iterationKeyword = "iterationKeyword";
    public static final String tablewidth = "tablewidth";
    public static final String keywordName = "keywordName";
    public static final String keywordValue = "keywordValue";

    public static final String positiveGate = "positiveGate";
    public static final String negativeGate = "negativeGate";
    public static final String negativeEdited = "negativeEdited";
    public static final String positiveEdited = "positiveEdited";
    public static final String autofluorescence = "autofluorescence";

    public static final String negativeSample = "negativeSample";

    public static final String positiveSample = "positiveSample";

    public static final String negativeControl = "negativeControl";
    public static final String sizePopulation = "sizePopulation";
    public static final String unstainedSizePopulation = "unstainedSizePopulation";

    public static final String useWizard = "useWizard";
    public static final String scriptName = "scriptName";
    public static final String Script = "Script";
    public static final String Scripts = "Scripts";
    public static final String lang = "lang";
    public static final String samples = "samples";
    public static final String templatename = "templatename";
    public static final String Cell = "Cell";
    public static final String row = "row";
    public static final String relativeRow = "relativeRow";
    public static final String col = "col";
    public static final String column = "column";
    public static final String tableheader = "tableheader";
    public static final String header = "header";
    /**
     * time and Time differ only in case. sampleTime, startTime, endTime and elapsedTime each
     * contain Time, which matters only where matching uses something other than equals.
     */
    public static final String time = "time";
    public static final String originalSample = "originalSample";
    /**
     * SampleID differs from sampleID only in its first letter, so an exact match treats them as
     * two names. stainId and wellId end in a lower-case d, a further near-spelling.
     */
    public static final String SampleID = "SampleID";
    public static final String Rows = "Rows";
    public static final String Row = "Row";
    public static final String RowSizes = "RowSizes";
    public static final String ColSizes = "ColSizes";
    /**
     * Size and size differ only in case; RowSizes and ColSizes contain Size as a substring.
     */
    public static final String Size = "Size";
    public static final String showGuides = "showGuides";
    public static final String showRulers = "showRulers";
    public static final String showDebugOutput = "showDebugOutput";

    public static final String TColumn = "TColumn";

    public static final String TColumns = "TColumns";

    public static final String numColumns = "numColumns";

    public static final String DefaultColumns = "DefaultColumns";

    public static final String Keywords = "Keywords";
    public static final String Print = "Print";

    public static final String File = "File";

    public static final String ServerFiles = "ServerFiles";
    public static final String Files = "Files";
    public static final String Path = "Path";
    public static final String Paths = "Paths";
    public static final String autoWidth = "autoWidth";
    public static final String suppressDlog = "suppressDlog";
    /**
     * Sample and sample differ only in case. SampleRef, SampleRefs, SampleNode, SampleList and
     * SampleName all begin with Sample, so a startsWith test would accept every one of them, while
     * equals accepts only this one.
     */
    public static final String Sample = "Sample";
    public static final String ParameterCheck = "ParameterCheck";
    public static final String slope = "slope";
    public static final String mean = "mean";
    public static final String amplitude = "amplitude";
    public static final String stddev = "stddev";
    public static final String ratio = "ratio";
    public static final String TrendThresholdCheck = "TrendThresholdCheck";
    public static final String EventRateThresholdCheck = "EventRateThresholdCheck";
    public static final String avgDeltaT = "avgDeltaT";
    public static final String sampleTime = "sampleTime";
    /**
     * values and the capitalised Values differ only in case, as do value and Value; ValueList is
     * yet another distinct string.
     */
    public static final String values = "values";
    public static final String deltaT = "deltaT";
    public static final String KineticsThresholdCheck = "KineticsThresholdCheck";
    public static final String weightedSlope = "weightedSlope";
    public static final String minValue = "minValue";
    public static final String maxValue = "maxValue";
    public static final String Group = "Group";
    public static final String SampleRefs = "SampleRefs";
    public static final String SampleRef = "SampleRef";
    public static final String ManuallyIncludedSamples = "ManuallyIncludedSamples";
    public static final String BlacklistedSamples = "BlacklistedSamples";
    public static final String role = "role";
    public static final String sample = "sample";
    public static final String sampleURI = "sampleURI";
    public static final String email = "email";
    public static final String phone = "phone";
    /**
     * User and user differ only in case. username and userphone begin with user, so only a
     * whole-string comparison separates them.
     */
    public static final String User = "User";
    public static final String MatchRatio = "MatchRatio";
    public static final String live = "live";
    public static final String fontStyle = "fontStyle";
    public static final String compMatrix = "compMatrix";
    public static final String matrixType = "matrixType";
    /**
     * synchronized is a reserved word in Java and cannot name a field, so the shorter synch is
     * used, but the text written and compared is still the full word synchronized.
     */
    public static final String synch = "synchronized";
    public static final String Criteria = "Criteria";
    public static final String refGroupFunction = "refGroupFunction";
    public static final String refGroupName = "refGroupName";
    public static final String Criterion = "Criterion";
    public static final String StainCriterion = "StainCriterion";
    public static final String stainId = "stainId";
    public static final String wellId = "wellId";

    public static final String Band = "Band";

    public static final String showPopName = "showPopName";
    public static final String showWellID = "showWellID";
    public static final String showWellName = "showWellName";
    public static final String showParmNames = "showParmNames";
    public static final String showAxes = "showAxes";
    public static final String showEdgesOnly = "showEdgesOnly";
    public static final String headervisible = "headervisible";
    public static final String allowMultipleFensaZaPrograms = "allowMultipleFensaZaPrograms";
    public static final String Private = "Private";
    public static final String showFLSMessage = "showFLSMessage";
    public static final String License = "License";
    public static final String private_openMostRecent = "private_openMostRecent";

    public static final String Parameter = "Parameter";
    public static final String Param = "Param";
    public static final String ParameterSet = "ParameterSet";
    public static final String ParameterSets = "ParameterSets";
    public static final String ParameterSetCollection = "ParameterSetCollection";

    //Used in names of Parameter Sets
    public static final String Collection = "Collections:";
    /**
     * As with Collection, the trailing colon is part of the string. Code that joins these prefixes
     * to other text or strips them off has to count it: Operations: is 11 characters, not 10.
     */
    public static final String Operation = "Operations:";
    public static final String GateParameterSet = "GateParameterSet";
    public static final String All = "All";
    public static final String FileParameterSet = "FileParameterSet";
    public static final String UnionParameterSet = "UnionParameterSet";
    public static final String IntersectionParameterSet = "IntersectionParameterSet";
    public static final String ComplementParameterSet = "ComplementParameterSet";
    public static final String Report = "Report";
    public static final String showHeader = "showHeader";
    public static final String showFooter = "showFooter";
    public static final String quickclose = "quickclose";
    public static final String sampleName = "sampleName";

    /** ******
     * CCSS Elements
     ********/
    public static final String scatterOnlyTrends = "scatterOnlyTrends";
    public static final String checkTrendsConsistency = "checkTrendsConsistency";
    public static final String checkKineticsConsistency = "checkKineticsConsistency";
    public static final String checkRateConsistency = "checkRateConsistency";
    public static final String trendsThreshold = "trendsThreshold";
    public static final String kineticsThreshold = "kineticsThreshold";
    public static final String rateThreshold = "rateThreshold";
    public static final String cacheAvoider = "cacheAvoider";
    public static final String parametersToExclude = "parametersToExclude";
    public static final String minPercentageThreshold = "minPercentageThreshold";
    public static final String maxPercentageThreshold = "maxPercentageThreshold";

    public static final String showHistogram = "showHistogram";
    public static final String chartHeight = "chartHeight";
    public static final String smooth = "smooth";
    public static final String node = "node";
    /** ******
     * end of CCSS Elements
     ********/

    //Plates
    public static final String GridLayout = "GridLayout";
    public static final String StatTable = "StatTable";
    public static final String DifferenceTable = "DifferenceTable";
    public static final String StatTablePreset = "StatTablePreset";
    public static final String StatTableModel = "StatTableModel";
    public static final String PlateDisplayModel = "PlateDisplayModel";
    public static final String HeatmapRange = "HeatmapRange";
    public static final String method = "method";
    public static final String displayMode = "displayMode";
    public static final String displayTarget = "displayTarget";

    public static final String Statistics = "Statistics";
    public static final String PlateDisplay = "PlateDisplay";
    public static final String PlateStatisticReference = "PlateStatisticReference";
    public static final String PlateDisplayLegend = "PlateDisplayLegend";

    public static final String DataSet = "DataSet";
    public static final String dataset = "dataset";

    public static final String LELegends = "LELegends";
    public static final String columnRename = "columnRename";
    public static final String footer = "footer";
    //report templates for magnet use
    public static final String DefaultHeader = "DefaultHeader";
    public static final String DefaultFooter = "DefaultFooter";
    public static final String PageSection = "PageSection";
    public static final String sectionName = "sectionName";

    public static final String suppressDialog = "suppressDialog";
    public static final String curGroup = "curGroup";
    /**
     * Population and the lower-case population differ only in case; Populations, PopulationName
     * and subPopulation are separate strings.
     */
    public static final String Population = "Population";
    public static final String Populations = "Populations";
    public static final String FigPresets = "FigPresets";
    public static final String FigPreset = "FigPreset";
    /**
     * The field starts with a capital F but the value starts with a lower-case f, so the text must
     * be figID for an exact match.
     */
    public static final String FigID = "figID";
    public static final String logo = "logo";
    /**
     * metadata and the capitalised Metadata differ only in case.
     */
    public static final String metadata = "metadata";
    public static final String type = "type";
    public static final String SampleList = "SampleList";
    public static final String groupName = "groupName";
    public static final String logLin = "logLin";
    public static final String Subpopulations = "Subpopulations";
    public static final String ValueList = "ValueList";
    /**
     * Value and the lower-case value near the top differ only in case.
     */
    public static final String Value = "Value";

    public static final String Layers = "Layers";
    public static final String section = "section";

    public static final String originalDataset = "originalDataset";
    public static final String arg = "arg";
    public static final String id = "id";
    public static final String hash = "hash";
    public static final String ancestor = "ancestor";
    public static final String groupPaneHeight = "groupPaneHeight";
    public static final String nonAutoSaveFileName = "nonAutoSaveFileName";
    public static final String heatmaps = "heatmaps";
    public static final String stdDevFormat = "stdDevFormat";
    public static final String expectedRange = "expectedRange";
    public static final String correlate = "correlate";


    public static final String range = "range";
    public static final String subPopulation = "subPopulation";

    //timeUpdateChannel
    public static final String TimeUpdate = "TimeUpdate";

    public static final String gain = "gain";

    //Transforms
    public static final String Transform = "Transform";
    /**
     * Holds the same text as Transforms just below, so the two fields give the same name on write
     * and cannot be told apart on read. The Set suffix exists only in the field name.
     */
    public static final String TransformSet = "Transforms";
    /**
     * The value is CustomTransforms. It ends in Transforms, so an endsWith test on Transforms
     * would accept it, while equals does not.
     */
    public static final String CustomTransformSet = "CustomTransforms";
    public static final String Transforms = "Transforms";
    public static final String TransformStore = "TransformStore";
    public static final String UserTransforms = "UserTransforms";
    //other
    public static final String d = "d";  //this is the standard W3C path definition attribute
    public static final String offsetHistogramOverlays = "offsetHistogramOverlays";
    public static final String Layouts = "Layouts";
    public static final String compMatrixIndex = "compMatrixIndex";
    public static final String Samples = "Samples";
    public static final String dividerLocation = "dividerLocation";

    //from Statistic and ScaledStatistic
    public static final String Percentile = "Percentile";

    public static final String SampleNode = "SampleNode";
    public static final String fileName = "fileName";
    public static final String sourceSampleURI = "sourceSampleURI";
    public static final String Groups = "Groups";
    public static final String GroupNode = "GroupNode";
    public static final String connector = "connector";

    //Unmixing
    public static final String function = "function";
    /**
     * Role and role differ only in case.
     */
    public static final String Role = "Role";
    public static final String drawRowBorders = "drawRowBorders";
    public static final String drawColumnBorders = "drawColumnBorders";
    public static final String drawGridLines = "drawGrid";//really just the fJML element here, internal is "drawGridLines"
    //table model
    public static final String autoFitContents = "autoFitContents";
    public static final String autoMinimumSize = "autoMinimumSize";
    public static final String padding = "padding";

    public static final String TableEditor = "TableEditor";
    public static final String ReportEditor = "ReportEditor";

    //layout editor
    public static final String Labels = "Labels";
    public static final String Numbers = "Numbers";
    public static final String DisplayOptions = "DisplayOptions";

    /**
     * **** AML Specific
     **************/
    // Samples auxillary Elms
    public static final String modDate = "modDate";
    public static final String clientTimestamp = "clientTimestamp";
    public static final String fensaZaVersion = "fensaZaVersion";
    public static final String joFileVersion = "joFileVersion";
    public static final String useFreqParent = "useFreqParent";
    public static final String prefix = "prefix";
    public static final String suffix = "suffix";
    // Spectral Elms
    public static final String spectral = "spectral";
    /**
     * The Detector part appears only in the field names: the stored values are weights and weight,
     * which differ by a final s. A startsWith test on weight would accept both, while equals keeps
     * them apart.
     */
    public static final String Detectorsweights = "weights";
    public static final String DetectorWeight = "weight";
    // Instrument Elms
    public static final String InstrumentSettings = "InstrumentSettings";
    public static final String InstrumentConfig = "InstrumentConfig";
    public static final String ParameterList = "ParameterList";
    // ***** end of AML Specific

    public static final String panelState = "panelState";
    public static final String backgatingLargeDots = "backgatingLargeDots";
    public static final String backgatingContours = "backgatingContours";
    public static final String backgating = "backgating";
    public static final String horizontal = "horizontal";
    public static final String Tables = "Tables";
    public static final String showLayoutAnnotation = "showLayoutAnnotation";
    public static final String text = "text";
    public static final String showFrequency = "showFrequency";
    public static final String Stylesheet = "Stylesheet";
    public static final String Task = "Task";
    public static final String Tinted = "Tinted";

    //Keywords stuff
    public static final String Language = "Language";
    //IFC
    public static final String CachedImage = "CachedImage";

    public static final String svg = "svg";

    // from TE
    public static final String countTo = "countTo";
    public static final String LayoutGates = "LayoutGates";
    public static final String tint = "tint";

    public static final String ParameterData = "ParameterData";
    public static final String normalize = "normalize";

    public static final String PrimaryGate = "PrimaryGate";

    public static final String ImportMatchRatio = "ImportMatchRatio";
    public static final String folder = "folder";
    public static final String numSubfolders = "numSubfolders";
    public static final String queryId = "queryId";
    public static final String writeLogFile = "writeLogFile";
    public static final String export = "export";

    /**
     * lin, linear and Linear are three distinct strings. lin is also a prefix of linear, linFromKW
     * and the lower-cased form of LinParams, so only a whole-string comparison separates them.
     */
    public static final String lin = "lin";
    //preference attributes
    public static final String linear = "linear";
    /**
     * log, Log and LOG differ only in case, and logarithmic, logLin and logFromKW begin with log.
     * An equalsIgnoreCase comparison would merge the first three, while equals keeps all of them
     * separate.
     */
    public static final String log = "log";
    public static final String biex = "biex";

    /**
     * Biex and the lower-case biex differ only in case.
     */
    public static final String Biex = "Biex";
    public static final String arcsinh = "arcsinh";
    public static final String miltenyi = "miltenyi";
    public static final String robustlog = "robustlog";
    public static final String Logicle = "Logicle";

    public static final String ChartGroup = "ChartGroup";

    public static final String Chart = "Chart";
    public static final String ChartPreset = "ChartPreset";
    public static final String Linear = "Linear";
    public static final String logarithmic = "logarithmic";
    /**
     * The mixed-case member of the log, Log, LOG trio; isLog is a separate string containing it.
     */
    public static final String Log = "Log";
    public static final String isLog = "isLog";
    public static final String checkLicense = "checkLicense";

    /** ******
     * Heat map criteria for the stat table
     **********/
    public static final String FormatCriteria = "FormatCriteria";
    public static final String heatMap = "heatMap";
    public static final String ishiddencolumn = "ishiddencolumn";
    public static final String iscontrolvalue = "iscontrolvalue";
    public static final String shownumbers = "shownumbers";
    public static final String popname = "popname";
    public static final String discriminator = "discriminator";
    public static final String expression = "expression";
    public static final String textcolor = "textcolor";
    public static final String backcolor = "backcolor";
    public static final String critvar = "critvar";
    public static final String crittest = "crittest";
    public static final String firstcritrange = "firstcritrange";
    public static final String secondcritrange = "secondcritrange";
    public static final String statisticName = "statisticName";
    public static final String fixedRange = "String";
    public static final String elapsedTime = "elapsedTime";
    public static final String numerator = "numerator";
    public static final String denominator = "denominator";
    public static final String decades = "decades";
    public static final String maxRatio = "maxRatio";
    public static final String denominatorSum = "denominatorSum";
    public static final String src = "src";
    public static final String offset = "offset";
    public static final String xx = "";


    /** ******
     * Attributes for SharedServerUsage and related functions
     **********/
    public static final String imprt = "import";
    public static final String first = "first";
    public static final String second = "second";
    public static final String standard = "standard";
    public static final String user = "user";
    public static final String password = "password";
    public static final String port = "port";
    public static final String server = "server";

    /** ******
     * FlowShopper processes
     **********/
    public static final String isBatch = "isBatch";
    public static final String ping = "ping";
    public static final String lastPingTimestamp = "lastPingTimestamp";
    public static final String serverCertificateURL = "serverCertificateURL";
    public static final String trustStore = "trustStore";
    public static final String canSaveClientWorkspaces = "canSaveClientWorkspaces";
    public static final String allowLevel1Web = "allowLevel1Web";
    public static final String show4thWallClientFolder = "show4thWallClientFolder";

    /** ******
     * FensaZa Enterprise
     **********/
    public static final String isFJETrial = "isFJETrial";


    /** ******
     * Statistics attributes
     *********/
    public static final String percent = "percent";
    public static final String index = "index";
    /**
     * Holds the same text as index, so writing under one field and reading under the other refers
     * to the same name.
     */
    public static final String stat = "index";//less confusing version of index
    public static final String startTime = "startTime";
    public static final String endTime = "endTime";

    /** ******
     * Text Decoration
     *********/

    public static final String foreColor = "foreColor";
    public static final String Ribbons = "Ribbons";

    /** ******
     * Decorations
     * ***** */
    public static final String arcWidth = "arcWidth";
    public static final String arcHeight = "arcHeight";
    public static final String x1 = "x1";
    public static final String x2 = "x2";
    public static final String y1 = "y1";
    public static final String y2 = "y2";
    public static final String arrow = "arrow";

    public static final String url = "url";
    public static final String URI = "URI";
    public static final String binaryDataSize = "binaryDataSize";

    public static final String Gaussian = "Gaussian";
    public static final String Gaussians = "Gaussians";
    public static final String None = "None";
    public static final String Oval = "Oval";
    public static final String Polygon = "Polygon";
    public static final String Points = "Points";
    public static final String Point = "Point";
    public static final String Line = "Line";
    /**
     * Fill and fill differ only in case; filled, chartFill and drawFill are further distinct
     * strings.
     */
    public static final String Fill = "Fill";
    public static final String Gradient = "Gradient";
    public static final String Bound = "Bound";
    public static final String Bounds = "Bounds";
    public static final String table2 = "table2";
    public static final String Image = "Image";
    public static final String RoundRect = "RoundRect";
    public static final String Diamond = "Diamond";
    public static final String Triangle = "Triangle";
    public static final String CurlyQuad = "CurlyQuad";
    public static final String Ellipse = "Ellipse";
    public static final String Timeslice = "Timeslice";
    /**
     * Arrow and arrow differ only in case.
     */
    public static final String Arrow = "Arrow";
    public static final String Rectangle = "Rectangle";
    public static final String Pencil = "Pencil";

    // Fig. nodes
    public static final String FigGraph = "FigGraph";
    public static final String FigList = "FigList";
    public static final String FigDotPlot = "FigDotPlot";
    public static final String FigWebBrowser = "FigWebBrowser";
    public static final String FigStatistic = "FigStatistic";
    public static final String FigColorLegend = "FigColorLegend";

    // ColorLegend Fig
    public static final String heatMapColors = "heatMapColors";
    public static final String cellWidth = "cellWidth";
    public static final String cellHeight = "cellHeight";
    public static final String colorMapName = "colorMapName";
    public static final String outlier = "outlier";

    //Window
    public static final String Window = "Window";

    public static final String level = "level";

    //plots
    public static final String showFreqOnPlots = "showFreqOnPlots";
    public static final String showGateNameOnPlots = "showGateNameOnPlots";

    public static final String dotsToDraw = "dotsToDraw";
    public static final String smoothing1D = "smoothing1D";

    public static final String showOutliers = "showOutliers";
    public static final String backColor = "backColor";
    public static final String drawLargeDots = "drawLargeDots";
    public static final String dotSize = "dotSize";
    public static final String showUncomped = "showUncomped";

    public static final String showChromes = "showChromes";
    public static final String gridSize = "gridSize";

    public static final String tableColumns = "tableColumns";
    public static final String tableRows = "tableRows";
    public static final String usePlaceholders = "usePlaceholders";
    public static final String addHeader = "addHeader";
    public static final String addFooter = "addFooter";

    //Internal usage for emailing
    public static final String username = "username";
    //Internal usage for emailing
    public static final String FensaZaSender = "FensaZaSender";
    //Internal usage for emailing
    public static final String userphone = "userphone";
    //Internal usage for emailing
    public static final String KeywordMemory = "KeywordMemory";

    //Internal usage for Values Nodes
    public static final String Values = "Values";

    //for Series Controller
    public static final String PlateEditorState = "PlateEditorState";
    public static final String Protocol = "Protocol";
    public static final String StagingArea = "StagingArea";
    public static final String StagingWell = "StagingWell";

    public static final String instructionsVisible = "instructionsVisible";

    //Kinetics and Proliferation saved data
    public static final String Kinetics = "Kinetics";

    public static final String Proliferation = "Proliferation";

    public static final String autoCheckConsistency = "autoCheckConsistency";

    //Internal usage for GroupLevel model
    public static final String Panel_Wizard = "Panel_Wizard";
    /**
     * The leading underscore exists only in the field name. The value is Prefs, which does not
     * equal Preferences.
     */
    public static final String _Prefs = "Prefs";

    /**
     * The all-capitals member of the log, Log, LOG trio, distinct from both of the others under
     * equals.
     */
    public static final String LOG = "LOG";
    public static final String Histogram2D = "Histogram2D";
    public static final String xparameter = "xparameter";
    public static final String yparameter = "yparameter";
    public static final String minThreshold = "minThreshold";

    //from Histogram module
    public static final String numEvents = "numEvents";
    public static final String HistogramRow = "HistogramRow";
    public static final String numChannels = "numChannels";
    public static final String thresholdType = "thresholdType";
    public static final String thresholdStart = "thresholdStart";
    public static final String thresholdEnd = "thresholdEnd";

    //2D graph rotation and common attributes
    public static final String Axis = "Axis";
    public static final String dimension = "dimension";
    public static final String contourLevel = "contourLevel";
    public static final String xAxisNumber = "xAxisNumber";
    public static final String yAxisNumber = "yAxisNumber";
    public static final String xAxisLabel = "xAxisLabel";
    public static final String yAxisLabel = "yAxisLabel";
    public static final String tics = "tics";
    public static final String cx = "cx";
    public static final String rx = "rx";
    public static final String cy = "cy";
    public static final String ry = "ry";
    public static final String Calibration = "Calibration";
    public static final String CalibrationStandards = "CalibrationStandards";
    public static final String refVals = "refVals";

    //linkage nodes
    public static final String model = "model";
    public static final String syncPeak = "syncPeak";
    public static final String splitSphase = "splitSphase";
    public static final String drawSum = "drawSum";
    public static final String drawComponents = "drawComponents";
    public static final String drawFill = "drawFill";

    public static final String CellCycle = "CellCycle";


    /*
     * Cell Cycle
     */
    public static final String error = "error";
    public static final String nPeaks = "nPeaks";
    public static final String Peaks = "Peaks";
    public static final String constrained = "constrained";
    public static final String CC2DNode = "CC2DNode";
    public static final String ProliferationNode = "ProliferationNode";
    public static final String ThreeDNode = "ThreeDNode";
    public static final String KineticsNode = "KineticsNode";
    public static final String ComparisonNode = "ComparisonNode";

    public static final String Comparison = "Comparison";
    public static final String Univariate = "Univariate";
    public static final String Multivariate = "Multivariate";
    public static final String mergeControls = "mergeControls";
    public static final String includeSampleInMatchRatioControls = "includeSampleInMatchRatioControls";
    public static final String includeFMeasure = "includeFMeasure";
    public static final String ControlPopulations = "ControlPopulations";
    public static final String NodeReference = "NodeReference";
    public static final String OriginalNodeReference = "OriginalNodeReference";
    public static final String tintSample = "tintSample";
    public static final String tintControls = "tintControls";
    public static final String plotDifference = "plotDifference";
    public static final String KolmogorovSmirnov = "KolmogorovSmirnov";
    public static final String OvertonPositive = "OvertonPositive";
    public static final String ChiSquared = "ChiSquared";
    public static final String keepSameSample = "keepSameSample";
    public static final String statisticTextX = "statisticTextX";
    public static final String statisticTextY = "statisticTextY";
    /**
     * Constraint and constraint differ only in case. PeakConstraint ends with Constraint, so only
     * an exact comparison keeps it apart.
     */
    public static final String Constraint = "Constraint";
    public static final String PeakConstraint = "PeakConstraint";
    public static final String g1 = "g1";
    public static final String g2 = "g2";
    public static final String cv = "cv";
    public static final String Coefficients = "Coefficients";
    public static final String CCParamOptions = "CCParamOptions";
    public static final String CCPeakParameters = "CCPeakParameters";
    public static final String CCNode = "CCNode";
    /**
     * Model and model differ only in case. StatTableModel, PlateModel, ExportModel and several
     * other names end in Model, so endsWith would accept them all.
     */
    public static final String Model = "Model";
    /**
     * The field starts with a capital letter but the value starts with a lower-case a. The value
     * also spells TimeSlice with a capital S, whereas the Timeslice constant uses a lower-case s,
     * so neither spelling matches the other exactly.
     */
    public static final String AllEventsTimeSlice = "allEventsTimeSlice";

    public static final String Median = "Median";
    public static final String Mean = "Mean";
    /**
     * The value contains a space, so it cannot be an XML element or attribute name and can appear
     * only as text or as an attribute value. It also spells out the word the field name
     * abbreviates.
     */
    public static final String GeoMean = "Geometric Mean";
    public static final String PercentOver = "PercentOver";
    public static final String MedianThreshold = "MedianThreshold";
    public static final String MeanThreshold = "MeanThreshold";
    public static final String GMeanThreshold = "GMeanThreshold";
    public static final String PtileThreshold = "PtileThreshold";
    /**
     * Also contains a space, so the same limit on where it can appear applies. The field
     * abbreviates Average but the value does not.
     */
    public static final String MovingAvg = "Moving Average";

    /*
     * Export Info Elements
     */
    public static final String ToLayout = "toLayout";
    public static final String ToPPT = "toPPT";
    public static final String ToPrinter = "toPrinter";
    public static final String ToPDF = "toPDF";
    public static final String ToWeb = "toWeb";
    public static final String ToMovie = "toMovie";
    public static final String ToWebMovie = "toWebMovie";
    public static final String ToDisplay = "toDisplay";
    public static final String ToFigure = "toFigure";
    public static final String ToClipboard = "toClipboard";
    public static final String ToFile = "toFile";

    public static final String sortColumn = "sortColumn";
    public static final String sortOrder = "sortOrder";
    public static final String sortAscending = "sortAscending";

    /*
     * For Bulk Upload of Sample Info
     */
    public static final String FCSScan = "FCSScan";
    public static final String FCSScanDB = "FCSScanDB";
    public static final String standardPopulationNames = "standardPopulationNames";
    public static final String useFCS3 = "useFCS3";
    public static final String cyt = "cyt";
    public static final String sys = "sys";
    /**
     * comp is also the prefix of comp_id's value comp:id, so a startsWith test on comp would
     * accept both, while equals would not.
     */
    public static final String compString = "comp";

    //Results from the AKRC
    public static final String positiveMedian = "positiveMedian";
    public static final String positiveCV = "positiveCV";
    public static final String negativeMedian = "negativeMedian";
    public static final String negativeCV = "negativeCV";
    public static final String separationIndex = "separationIndex";
    public static final String Reagent = "Reagent";
    /**
     * reagent and the capitalised Reagent just above differ only in case.
     */
    public static final String reagent = "reagent";

    /**
     * version and Version differ only in case; fensaZaVersion and joFileVersion are separate names
     * that end in Version.
     */
    public static final String version = "version";

    /*
     * Starts Export Model Specific Elements
     */
    public static final String ExportModel = "ExportModel";
    public static final String ExportNodeModel = "ExportNodeModel";
    public static final String ExportMode = "ExportMode";
    public static final String ExportFormat = "ExportFormat";
    /**
     * Destination and destination differ only in case, and uploadDestination is another separate
     * string.
     */
    public static final String Destination = "Destination";
    public static final String IncludeHeader = "IncludeHeader";
    public static final String IncludeAllKeywords = "IncludeAllKeywords";
    public static final String HeaderParameter = "HeaderParameter";
    public static final String EventCountParameter = "EventCountParameter";
    public static final String NumIncludedEvents = "NumIncludedEvents";
    public static final String ExportParameters = "ExportParameters";
    public static final String ParameterName = "ParameterName";
    public static final String ExportFilePrefix = "ExportFilePrefix";
    public static final String ConcatFilePrefix = "ConcatFilePrefix";
    public static final String FileNamingBodyParameter = "FileNamingBodyParameter";
    public static final String FileNamingBodyKeyword = "FileNamingBodyKeyword";
    public static final String FileSuffix = "FileSuffix";
    public static final String AdditionalParameter = "AdditionalParameter";
    public static final String SpreadDistribution = "SpreadDistribution";
    public static final String GroupConcatenationParameter = "GroupConcatenationParameter";
    public static final String ConcatenateEveryNValue = "ConcatenateEveryNValue";
    public static final String ConcatenateEqualKeyword = "ConcatenateEqualKeyword";
    public static final String Separator = "Separator";

    /*
     * END Export Model Specific Elements
     */

    /*
     * Steps Scripting
     */
    public static final String Config = "Config";

    /*
     * Image
     */
    public static final String framePrefix = "framePrefix";
    public static final String frameSuffix = "frameSuffix";
    public static final String startFrameID = "startFrameID";
    public static final String endFrameID = "endFrameID";
    public static final String idLength = "idLength";
    public static final String frameDelay = "frameDelay";
    public static final String autoPlay = "autoPlay";


    /*
     * for Statistics (MCS)
     */
    public static final String ControlGroup = "ControlGroup";

    //Cytometers
    public static final String Cytometer = "Cytometer";
    public static final String Cytometers = "Cytometers";
    public static final String manufacturer = "manufacturer";
    /**
     * serialnumber has a lower-case n, while serialNumber has a capital N, so these are two
     * different names.
     */
    public static final String serialnumber = "serialnumber";
    public static final String system = "system";
    public static final String filters = "filters";

    //CurrentFensaZaVersionManager
    public static final String homepage = "homepage";
    public static final String icon = "icon";
    public static final String actionLogURI = "actionLogURI";


    //Used for KeywordChangeAction
    public static final String Metadata = "Metadata";
    //Used for KeywordChangeAction
    public static final String also = "also";
    //Used for KeywordChangeAction
    public static final String only = "only";
    //Used for KeywordChangeAction
    public static final String overlayStat = "overlayStat";

    //Used for MultiTSAction
    public static final String univariate = "univariate";

    //used for MultiTSAction
    public static final String statAxis = "statAxis";

    //used for MCSActions
    public static final String PhaseGates = "PhaseGates";
    public static final String PhaseGate = "PhaseGate";

    //Matrix Editor
    public static final String MatrixEditor = "MatrixEditor";
    public static final String spillover = "spillover";

    public static final String MatrixID = "MatrixID";
    /**
     * matrixId and MatrixID differ in the case of two letters, the first m and the final d, so an
     * exact match needs the precise spelling.
     */
    public static final String matrixId = "matrixId";
    public static final String Matrices = "Matrices";
    public static final String editable = "editable";
    public static final String compensationGroup = "compensationGroup";
    public static final String population = "population";
    public static final String stain = "stain";
    public static final String Entry = "Entry";


    public static final String Preferences = "Preferences";

    /**
     * A one-character String, not a number. It starts with a digit, so it cannot be an XML element
     * or attribute name, and using it as a number needs parsing, for example Integer.parseInt
     * yields 0. Text read at run time is a separate object, so compare it with equals rather than
     * ==.
     */
    public final static String _ZERO_ = "0";

    /**
     * uri and URI differ only in case; sampleURI, sourceSampleURI and actionLogURI contain URI as
     * a substring.
     */
    public final static String uri = "uri";

    public final static String SOPS = "SOPS";

    //from BD ACCESS
    public final static String experiment = "experiment";

    public final static String widthBasis = "widthBasis";

    //RW items
    public final static String GraphEnvironment = "GraphEnvironment";

    public final static String GraphSettings = "GraphSettings";

    public final static String DialogSuppression = "DialogSuppression";

    //IFC
    public final static String quadId = "quadId";

    public final static String ProxyConfig = "ProxyConfig";

    public final static String PlateEditor = "PlateEditor";
    public final static String Plate = "Plate";
    public final static String PlateModel = "PlateModel";

    public final static String format = "format";
    public final static String plateID = "plateID";
    public final static String expID = "expID";
    public final static String keywords = "keywords";
    public final static String platewell = "platewell";

    /**
     * Experiment and experiment differ only in case.
     */
    public final static String Experiment = "Experiment";

    public final static String start = "start";
    public final static String repeats = "repeats";
    public final static String multiplier = "multiplier";
    public final static String increment = "increment";

    public final static String Series = "Series";

    public final static String showNEntries = "showNEntries";
    public final static String peKeywordFilter = "peKeywordFilter";
    /**
     * The field spells HeatMap with a capital M, but the value uses a lower-case m, so the stored
     * text is peHeatmap. heatMap, heatmaps and HeatmapRange are further spellings, each distinct
     * from the others.
     */
    public final static String peHeatMap = "peHeatmap";
    public final static String peShowEnums = "peShowEnums";
    public final static String peThickBorders = "peThickBorders";

    public static final String figure = "figure";
    public static final String description = "description";
    /**
     * mimetype here and the later mimeType differ only in the case of the t, so each matches only
     * its own spelling.
     */
    public static final String mimetype = "mimetype";
    public static final String content = "content";

    public static final String EMElement = "EMElement";

    public static final String panelIndex = "panelIndex";
    public static final String Parameters = "Parameters";

    public static final String Subset = "Subset";

    public static final String Subsets = "Subsets";

    public static final String used = "used";
    public static final String components = "components";

    //ServerPlatform
    public final static String Servers = "Servers";
    public final static String Server = "Server";
    public final static String serverURL = "serverURL";
    public final static String secureServerURL = "secureServerURL";
    public final static String ServletQuery = "ServletQuery";
    public final static String ServletResponse = "ServletResponse";
    public final static String msg = "msg";
    public final static String createDataFolder = "createDataFolder";
    public final static String sourceDataFolder = "sourceDataFolder";
    public final static String msToUnzip = "msToUnzip";
    public final static String createServerSubfolders = "createServerSubfolders";

    //Plugin elms
    public static final String Plugins = "Plugins";
    public static final String Plugin = "Plugin";
    public static final String pluginFolder = "pluginFolder";
    public static final String PluginSupport = "PluginSupport";
    public static final String OpenServerWebPage = "OpenServerWebPage";
    public static final String OpenServerWorkspace = "OpenServerWorkspace";
    public static final String AddServerSamples  = "AddServerSamples";
    public static final String UploadServerProtocol = "UploadServerProtocol";
    public static final String UploadCompMatrix = "UploadCompMatrix";
    public static final String ExecuteServerProtocol = "ExecuteServerProtocol";

    //CC2.0
    public static final String ExternalPopNode = "ExternalPopNode";

    //Duplicates in Sample Wells
    public static final String EventNumberDP = "EventNumberDP";

    //used for network management stuff
    public final static String jarFile = "jarFile";
    public final static String hwAddress = "hwAddress";
    public final static String CRC = "CRC";
    public final static String MD5 = "MD5";
    public final static String SHA2 = "SHA2";
    public final static String clientCRC = "clientCRC";
    public final static String serverCRC = "serverCRC";
    public final static String clientMD5 = "clientMD5";
    public final static String serverMD5 = "serverMD5";
    public final static String clientSHA2 = "clientSHA2";
    public final static String serverSHA2 = "serverSHA2";

    public final static String hideStatNodes = "hideStatNodes";
    public final static String hideCompNodes = "hideCompNodes";
    public final static String hidePlatformNodes = "hidePlatformNodes";
    public final static String hideDPNodes = "hideDPNodes";

    //For Annotation Offsets set in Preferences
    public final static String annoOffsetX = "annoOffsetX";
    public final static String annoOffsetY = "annoOffsetY";


    /** **
     * ParamsetDetails Info for Zip Jor files
     ****/
    public final static String isTinted = "isTinted";
    public final static String ParamsetDetails = "ParamsetDetails";
    /**
     * The _Elm suffix exists only in the field names; the stored values are just SSM, DSSM and
     * CSM. SSM is also the tail of DSSM, so an endsWith test on SSM would accept both.
     */
    public final static String SSM_Elm = "SSM";
    public final static String DSSM_Elm = "DSSM";
    public final static String CSM_Elm = "CSM";
    /**
     * The _Att suffix exists only in the field name; the stored value is isCalculated.
     */
    public final static String isCalculated_Att = "isCalculated";


    public final static String createdAt = "createdAt";
    public final static String createdBy = "createdBy";
    public final static String groupId = "groupId";
    public final static String parentId = "parentId";
    public final static String taskspaceId = "taskspaceId";
    public final static String updatedAt = "updatedAt";
    public final static String updatedBy = "updatedBy";
    public final static String checksum = "checksum";
    public final static String lastModified = "lastModified";
    public final static String mimeType = "mimeType";
    public final static String stepId = "stepId";
    public final static String sha512 = "sha512";
    public final static String References = "References";
    public final static String Reference = "Reference";
    public final static String EnvoyFile = "EnvoyFile";
    public final static String envoyPath = "envoyPath";
    public final static String displayType = "displayType";

}
