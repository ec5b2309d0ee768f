/*
 * Prints receipts over Bluetooth. A caller builds a PrintCommander by chaining its append methods,
 * each adding ESC/POS bytes to one growing array, then passes it to startPrint. The commander is
 * serialized into the intent, and onHandleIntent writes its bytes in one go to the socket held by
 * BluetoothDeviceManager. Column layout depends on lineWidth, set once from GlobalData.printSize
 * when the commander is built, and on widths counted in GBK bytes.
 */
package com.example.kingnew.service;

import android.app.IntentService;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import com.example.kingnew.user.bluetooth.BluetoothDeviceManager;
import com.example.kingnew.util.GlobalData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;

/**
 * Writes a receipt to the connected Bluetooth printer. The receipt is built beforehand as ESC/POS
 * bytes by a {@link PrintCommander}, text in GBK, lines as wide as the paper size
 * (GlobalData.printSize: 0 = 58mm, 1 = 76mm, 2 = 80mm).
 */
public class PrintIntentService extends IntentService {

    public PrintIntentService() {
        super("PrintIntentService");
    }

    public static void startPrint(Context context, PrintCommander commander) {
        context.startService(new Intent(context, PrintIntentService.class).putExtra("commander", commander));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService handles intents one at a time on a worker thread, so the blocking socket
        // write stays off the main thread. A missing commander or no connected printer drops the
        // receipt without any message.
        PrintCommander commander = intent == null ? null : (PrintCommander) intent.getSerializableExtra("commander");
        BluetoothSocket socket = BluetoothDeviceManager.getSocket();
        if (commander == null || socket == null) {
            return;
        }
        try {
            OutputStream out = socket.getOutputStream();
            out.write(commander.getBytes());
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write closes the socket, so getSocket answers null and later receipts are
            // dropped until a printer is connected again.
            BluetoothDeviceManager.disconnect();
        }
    }

    /** A receipt as printer bytes, built line by line. */
    public static class PrintCommander implements Serializable {

        /**
         * Static fields are not serialized, so this Charset, which is not Serializable, and the
         * format table don't travel with the commander.
         */
        private static final Charset GBK = Charset.forName("GBK");
        private static final byte ESC = 0x1B;
        private static final byte GS = 0x1D;
        /** Formats by code: 0 left and normal size, 4 centred and double size, 14 centred, 15 double height. */
        private static final byte[][] COMMANDS = new byte[16][];

        static {
            COMMANDS[0] = new byte[]{ESC, 'a', 0, GS, '!', 0};
            COMMANDS[4] = new byte[]{ESC, 'a', 1, GS, '!', 0x11};
            COMMANDS[14] = new byte[]{ESC, 'a', 1};
            COMMANDS[15] = new byte[]{GS, '!', 0x01};
        }

        private final int lineWidth;
        /**
         * Every receipt starts with ESC @, the ESC/POS initialize command, so earlier printer
         * settings don't carry over.
         */
        private byte[] bytes = {ESC, '@'};

        public PrintCommander() {
            // printSize 0 gives 32 columns, 2 gives 48, and every other value, 1 included, gives
            // 42.
            lineWidth = GlobalData.printSize == 0 ? 32 : GlobalData.printSize == 2 ? 48 : 42;
        }

        public byte[] getBytes() {
            return bytes;
        }

        /**
         * Each int is cast to a byte, keeping its low 8 bits: 'E' becomes 0x45, and 256 would
         * become 0.
         */
        private PrintCommander command(int... codes) {
            byte[] more = new byte[codes.length];
            for (int i = 0; i < codes.length; i++) {
                more[i] = (byte) codes[i];
            }
            return append(more);
        }

        private PrintCommander append(byte[] more) {
            int length = bytes.length;
            bytes = Arrays.copyOf(bytes, length + more.length);
            System.arraycopy(more, 0, bytes, length, more.length);
            return this;
        }

        private PrintCommander text(String text) {
            return append(text.getBytes(GBK));
        }

        /**
         * Width is counted in GBK bytes, so a Chinese character counts 2 and an ASCII character 1;
         * '合计' has width 4.
         */
        private static int width(String text) {
            return text.getBytes(GBK).length;
        }

        private static String spaces(int count) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                sb.append(' ');
            }
            return sb.toString();
        }

        public PrintCommander appendCommand(int code) {
            // Codes outside 0 to 15, or without an entry such as 1 or 5, add nothing.
            return code >= 0 && code < COMMANDS.length && COMMANDS[code] != null ? append(COMMANDS[code]) : this;
        }

        public PrintCommander setBold(boolean bold) {
            return command(ESC, 'E', bold ? 1 : 0);
        }

        /** A centred heading line. */
        public PrintCommander appendSection(String text, boolean bold) {
            // Bold is turned off and alignment goes back to left afterwards, so later lines keep
            // the normal format.
            command(ESC, 'a', 1);
            return setBold(bold).appendLine(text).setBold(false).command(ESC, 'a', 0);
        }

        /** A heading line in the current alignment. */
        public PrintCommander appendTitle(String text, boolean bold) {
            return setBold(bold).text(text).setBold(false);
        }

        public PrintCommander newLine() {
            return text("\n");
        }

        public PrintCommander appendSpacing(int lines) {
            for (int i = 0; i < lines; i++) {
                newLine();
            }
            return this;
        }

        public PrintCommander appendLine(String text) {
            return text(text + "\n");
        }

        /** Two texts on one line, the second at the right edge, or on two lines when too long. */
        public PrintCommander appendColumns(String left, String right) {
            // With 32 columns, '合计' (4) and '12.00' (5) leave a gap of 23 spaces on one line; a
            // gap of 0 or less puts the right text on its own line.
            int gap = lineWidth - width(left) - width(right);
            return gap > 0 ? appendLine(left + spaces(gap) + right) : appendLine(left).appendLine(right);
        }

        private PrintCommander appendThreeColumns(String first, String second, String third) {
            // With 32 columns each column is 10 wide: '2' gets 9 spaces, '3.50' ends at width 14,
            // and '7.00' gets 14 spaces so it ends at 32. At least one space always separates the
            // texts, so overlong texts make a line wider than lineWidth.
            int column = lineWidth / 3;
            String line = first + spaces(Math.max(1, column - width(first))) + second;
            return appendLine(line + spaces(Math.max(1, lineWidth - width(line) - width(third))) + third);
        }

        public PrintCommander appendDivider(boolean dashed) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lineWidth; i++) {
                sb.append(dashed ? '-' : '=');
            }
            return appendLine(sb.toString());
        }

        /** Goods rows [name, quantity, unit price, amount], each name on its own line. */
        public PrintCommander appendTable(String json, boolean withHeader) {
            if (withHeader) {
                appendThreeColumns("数量", "单价", "金额");
            }
            // Input is an array of arrays. On malformed JSON the stack trace is printed, and rows
            // appended before the bad one stay in the receipt.
            try {
                JSONArray rows = new JSONArray(json);
                for (int i = 0; i < rows.length(); i++) {
                    JSONArray row = rows.getJSONArray(i);
                    appendLine(row.optString(0));
                    appendThreeColumns(row.optString(1), row.optString(2), row.optString(3));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /** Each package: its name, count, price and amount, then its goods. */
        public PrintCommander appendPackages(List<JSONObject> packages) {
            for (JSONObject pack : packages) {
                int quantity = pack.optInt("packageQuantity");
                // The price goes through its String form, so 12.345 becomes the decimal 12.345
                // exactly. The amount uses the unrounded price: 12.345 for 2 packages prints 12.35
                // but an amount of 24.69, not 24.70.
                BigDecimal price = new BigDecimal(String.valueOf(pack.optDouble("packagePrice")));
                appendLine("套餐:" + pack.optString("packageName"));
                appendThreeColumns(quantity + "套", price.setScale(2, BigDecimal.ROUND_HALF_UP).toString(),
                        price.multiply(new BigDecimal(quantity)).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                JSONArray goods = pack.optJSONArray("goodsItems");
                for (int i = 0; goods != null && i < goods.length(); i++) {
                    JSONObject item = goods.optJSONObject(i);
                    appendLine("  " + item.optString("goodsName") + " ×" + item.optString("quantity") + item.optString("unit"));
                }
            }
            // A dashed divider closes the package block, only when there was at least one package.
            return packages.isEmpty() ? this : appendDivider(true);
        }

        public PrintCommander appendTotal(String text) {
            // Right-aligns (ESC a 2) and bolds the total, then restores normal weight and left
            // alignment.
            command(ESC, 'a', 2);
            return setBold(true).appendLine(text).setBold(false).command(ESC, 'a', 0);
        }

        public PrintCommander feed(int lines) {
            return command(ESC, 'd', lines);
        }
    }
}
