package com.zaldaza.lib.parsing.fsparser;

import java.util.ArrayList;

public class FunctionFactory {

    static MathFunctions mathFunctions = new MathFunctions();
    static StringFunctions stringFunctions = new StringFunctions();
    static Controls controls = new Controls();
    static MiscFunctions miscFunctions = new MiscFunctions();
    static OperationParser operationParser = new OperationParser();
    final static String kOperators = "+-*/%^><\u2264\u2265=\u2260&|!;:";

    public static Parser create(int functionType, Parser arguments) throws Exception {
        System.err.println("FunctionFactory.create " + functionType + (arguments == null ? "" : arguments.getSubString()));
        switch (functionType) {
            case 2: // SIN
                return mathFunctions.new SinFunction(arguments);
            case 3: // COS
                return mathFunctions.new CosFunction(arguments);
            case 4: // TAN
                return mathFunctions.new TanFunction(arguments);
            case 5: // ASIN
                return mathFunctions.new ArcSinFunction(arguments);
            case 6: // ACOS
                return mathFunctions.new ArcCosFunction(arguments);
            case 7: // ATAN
                return mathFunctions.new ArcTanFunction(arguments);
            case 8: // SINH
                return mathFunctions.new HSinFunction(arguments);
            case 9: // COSH
                return mathFunctions.new HCosFunction(arguments);
            case 10: // TANH
                return mathFunctions.new HTanFunction(arguments);
            case 11: // EXP
                return mathFunctions.new ExpFunction(arguments);
            case 12: // LN
                return mathFunctions.new LnFunction(arguments);
            case 13: // LOG
                return mathFunctions.new LogFunction(arguments);
            case 14: // ABS
                return mathFunctions.new AbsFunction(arguments);
            case 15: // SQRT
                return mathFunctions.new SqrtFunction(arguments);
            case 16: // NEG
                return mathFunctions.new NegFunction(arguments);
            case 17: // RAND
                return mathFunctions.new RandomFunction(arguments);
            case 18: // IF
                return controls.new IfFunction(arguments);
            case 19: // MAX
                return miscFunctions.new MaxFunction(arguments);
            case 20: // MIN
                return miscFunctions.new MinFunction(arguments);
            case 21: // AVG
                return mathFunctions.new AvgFunction(arguments);
            case 22: // SD
                return mathFunctions.new SDFunction(arguments);
            case 23: // CV
                return mathFunctions.new CVFunction(arguments);
            case 24: // NORM
                return mathFunctions.new NormRandFunction(arguments);
            case 25: // SUB
                return stringFunctions.new SubStringFunction(arguments);
            case 26: // FIND
                return stringFunctions.new FindStringFunction(arguments);
            case 27: // CHAR
                return stringFunctions.new NumToCharFunction(arguments);
            case 28: // NUM
                return stringFunctions.new CharToNumFunction(arguments);
            case 29: // WORD
                return stringFunctions.new WordFunction(arguments);
            case 30: // REPALL
                return stringFunctions.new ReplaceStringFunction(arguments);
            case 31: // REP
                return stringFunctions.new Replace1StringFunction(arguments);
            case 32: // LEN
                return stringFunctions.new LengthFunction(arguments);
            case 33: // DEL
                return stringFunctions.new DeleteFunction(arguments);
            case 34: // INS
                return stringFunctions.new InsertFunction(arguments);
            case 35: // FOR
                return controls.new ForFunction(arguments);
            case 36: // VAR
                return controls.new VariableFunction(arguments);
            case 37: // STRT
                return stringFunctions.new StartStringFunction(arguments);
            case 38: // END
                return stringFunctions.new EndStringFunction(arguments);
            case 39: // CONT
                return stringFunctions.new ContainsStringFunction(arguments);
            case 40: // UPPR
                return stringFunctions.new UppercaseFunction(arguments);
            case 41: // LOWR
                return stringFunctions.new LowercaseFunction(arguments);
            case 42: // TRUN
                return stringFunctions.new TruncateStringFunction(arguments);
            case 43: // ROUND
                return mathFunctions.new RoundFunction(arguments);
            case 44: // CEIL
                return mathFunctions.new CeilFunction(arguments);
            case 45: // FLOOR
                return mathFunctions.new FloorFunction(arguments);
        }
        throw new Parser.pUnknownFunction(arguments);
    }

    public static Parser createOperator(ParseInfo parseInfo, int theOperatorIdx, int usage) throws Exception {
        Parser leftInfo = new Parser(parseInfo);
        Parser rightInfo = new Parser(parseInfo);
        leftInfo.setSegment(parseInfo.getStart(), theOperatorIdx);
        rightInfo.setSegment(theOperatorIdx + 1, parseInfo.getEnd());

        System.err.println("splitting at " + theOperatorIdx + "(" +
                parseInfo.getChar(theOperatorIdx) +
                "): " + leftInfo.getSubString() +
                " || " + rightInfo.getSubString());
        switch (parseInfo.getChar(theOperatorIdx)) {
            case '+':
                // usage 0: operator between two operands, otherwise unary
                if (usage == Parser.useAsAnOperator) {
                    return operationParser.new PlusOperator(leftInfo, rightInfo);
                }
                return new FunctionParser(rightInfo);
            case '-':
                if (usage == Parser.useAsAnOperator) {
                    return operationParser.new MinusOperator(leftInfo, rightInfo);
                }
                return mathFunctions.new NegFunction(rightInfo);
            case '*':
                return operationParser.new MultiplyOperator(leftInfo, rightInfo);
            case '/':
                return operationParser.new DivideOperator(leftInfo, rightInfo);
            case '%':
                return operationParser.new ModulusOperator(leftInfo, rightInfo);
            case '^':
                return operationParser.new PowerOperator(leftInfo, rightInfo);
            case '>':
                return operationParser.new GTOperator(leftInfo, rightInfo);
            case '<':
                return operationParser.new LTOperator(leftInfo, rightInfo);
            case '=':
                return operationParser.new EQOperator(leftInfo, rightInfo);
            case '\u2260':
                return operationParser.new NEOperator(leftInfo, rightInfo);
            case '&':
                return operationParser.new ANDOperator(leftInfo, rightInfo);
            case '|':
                return operationParser.new OROperator(leftInfo, rightInfo);
            case '!':
                return operationParser.new NOTOperator(rightInfo);
            case '\u2264':
                return operationParser.new LTEOperator(leftInfo, rightInfo);
            case '\u2265':
                return operationParser.new GTEOperator(leftInfo, rightInfo);
            case ';':
                return operationParser.new GlueOperator(leftInfo, rightInfo);
            case ':':
                return operationParser.new AssignOperator(leftInfo, rightInfo);
        }
        throw new Parser.pUnknownOperator(parseInfo);
    }

    public static String convertFunctionPopup(String ioValue, long offset) throws Exception {
        boolean insertParentheses = false;
        long nParameters = 0;
        String subFunction = ioValue;
        boolean notUnderstood = false;
        int spaceIdx = subFunction.indexOf(' ');
        if (spaceIdx != -1) {
            subFunction = subFunction.substring(0, spaceIdx);
        }
        if (subFunction.length() == 1) {
            char op = subFunction.charAt(0);
            if (kOperators.indexOf(op) >= 0) {
                insertParentheses = false;
            } else {
                notUnderstood = true;
            }
        } else {
            int functionType = FunctionFactory.lookupFuncIdx(subFunction);
            if (functionType <= 0) {
                throw new ParseError(ParseError.pFunctionNotFound);
            }
            nParameters = FunctionFactory.howManyArguments(functionType);
            insertParentheses = true;

            ioValue = ' ' + subFunction;

            if (insertParentheses) {
                ioValue += '(';
                offset = ioValue.length();
                for (long i = 0; i < nParameters - 1; i++) {
                    ioValue += ", ";
                }
                ioValue += ')';
                if (nParameters == 0) {
                    offset = ioValue.length();
                }
            } else {
                offset = ioValue.length();
            }
        }
        ioValue += ' ';
        return ioValue;
    }

    // indexed by the operator's position in kOperators
    final static int kPriorityArray[] = {
            4, // +
            4, // -
            5, // *
            5, // /
            5, // %
            6, // ^
            3, // >
            3, // <
            3, // <=
            3, // >=
            2, // =
            2, // NE
            1, // &
            1, // |
            8, // !
            -1, // ;
            0, // :
    };
    final static int kMaxPriority = 999;
    final static int kNotAPriority = -999;

    static int priority(char operatorChar, int usage) {
        switch (usage) {
            case Parser.useAsAnOperator: {
                int biggestPriority = 7;
                int idx = kOperators.indexOf(operatorChar);
                if (idx < 0) {
                    return biggestPriority;
                }
                return kPriorityArray[idx];
            }
            case Parser.useAsASign:
                return kMaxPriority;
            case Parser.useAsAChar:
                return kNotAPriority;
            default:
                System.err.println("Unknown usage type came into Parser.priority");
        }
        return -1;
    }

    public static int lookupOperator(char c) {
        return kOperators.indexOf(c) + 0 + 1;
    }

    public static int lookupFuncIdx(String name) {
        name = name.toUpperCase();
        System.err.println("looking up function: " + name);
        for (int i = 0; i < kFunctions.length; i++) {
            if (kFunctions[i].equals(name))
                return i;
        }
        return 0;
    }

    public static int howManyArguments(int functionType) {
        return kArgs[functionType];
    }

    ArrayList getFunctionList(boolean addNumeric, boolean addString, boolean addComplexMath) {
        ArrayList list = new ArrayList();
        list.add("Choose...");
        list.add("< (Is Less?)");
        list.add("> (Is Greater?)");
        list.add("\u2264 (Is Less or equal?)");
        list.add("\u2265 (Is Greater or equal?)");
        list.add("= (Equals?)");
        list.add("\u2260 (Doesn't equal?)");
        list.add("& (And)");
        list.add("| (Or)");
        list.add("! (Not)");
        list.add("if (If statement)");
        list.add("for (Create loop)");
        list.add(": (Assign to variable)");
        if (addString) {
            list.add("+ (Concatenate)");
            list.add("sub (Substring)");
            list.add("find");
            list.add("char (Convert from number)");
            list.add("num (Convert to number)");
            list.add("word (Select word)");
            list.add("repall (Replace all within)");
            list.add("rep (Replace first)");
            list.add("len (Length)");
            list.add("del (Delete portion)");
            list.add("ins (Insert into)");
            list.add("strt (Starts with?)");
            list.add("end (Ends with?)");
            list.add("cont (Contains?)");
            list.add("uppr (Uppercase)");
            list.add("lowr (Lowercase)");
            list.add("trun (Truncate)");
            list.add("max (alphabetically last value)");
            list.add("min (alphabetically first value)");
        }

        if (addNumeric) {
            list.add("+ (Addition)");
            list.add("- (Subtraction)");
            list.add("* (Multiplication)");
            list.add("/ (Division)");
            list.add("abs (Absolute value)");
        }
        if (addComplexMath) {
            list.add("sqrt (Square root)");
            list.add("^ (Exponentiation)");
            list.add("exp (e^ exponentiation)");
            list.add("ln (Natural logarithm)");
            list.add("log (Base 10 logarithm)");
            list.add("% (Modulus)");
            list.add("rand (Uniform random)");
            list.add("norm (Normal random)");
            list.add("avg (Average value)");
            list.add("sd (Standard deviation)");
            list.add("cv (Coefficient of variation)");
            list.add("sin (Sine)");
            list.add("cos (Cosine)");
            list.add("tan (Tangent)");
            list.add("asin (Arcsine)");
            list.add("acos (Arccosine)");
            list.add("atan (Arctangent)");
            list.add("sinh (Hyperbolic sine)");
            list.add("cosh (Hyperbolic cosine)");
            list.add("tanh (Hyperbolic tangent)");
            list.add("neg (Negate)");
            list.add("round (Round)");
            list.add("ceil (Ceiling)");
            list.add("floor (Floor)");
        }
        return list;
    }

    static final String[] kFunctions = {
            "",
            "\u0001",
            "SIN",
            "COS",
            "TAN",
            "ASIN",
            "ACOS",
            "ATAN",
            "SINH",
            "COSH",
            "TANH",
            "EXP",
            "LN",
            "LOG",
            "ABS",
            "SQRT",
            "NEG",
            "RAND",
            "IF",
            "MAX",
            "MIN",
            "AVG",
            "SD",
            "CV",
            "NORM",
            "SUB",
            "FIND",
            "CHAR",
            "NUM",
            "WORD",
            "REPALL",
            "REP",
            "LEN",
            "DEL",
            "INS",
            "FOR",
            "VAR",
            "STRT",
            "END",
            "CONT",
            "UPPR",
            "LOWR",
            "TRUN",
            "ROUND",
            "CEIL",
            "FLOOR"
    };

    static final int[] kArgs = {
            0, // nothing
            0,
            1, // SIN
            1, // COS
            1, // TAN
            1, // ASIN
            1, // ACOS
            1, // ATAN
            1, // SINH
            1, // COSH
            1, // TANH
            1, // EXP
            1, // LN
            1, // LOG
            1, // ABS
            1, // SQRT
            1, // NEG
            1, // RAND
            3, // IF
            2, // MAX
            2, // MIN
            2, // AVG
            2, // SD
            2, // CV
            1, // NORM
            3, // SUB
            2, // FIND
            1, // CHAR
            1, // NUM
            3, // WORD
            3, // REPALL (replace all in)
            3, // REP (replace first)
            1, // LEN (length)
            3, // DEL
            3, // INS
            5, // FOR
            2, // VAR (variable)
            2, // STRT (starts with)
            2, // END (ends with)
            2, // CONT (contains)
            1, // UPPR (uppercase)
            1, // LOWR
            2, // TRUN
            1, // ROUND
            1, // CEIL
            1 // FLOOR
    };
}
