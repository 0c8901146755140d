// Backend stand-in: writes the confirmation letter as a one-page PDF. Text uses the standard
// Chinese font STSong-Light with the UniGB-UCS2-H CMap (not embedded; PDF viewers, pdf.js with its
// cMaps among them, supply it), so each character is written as its UCS-2 code.
package stubs.server

import java.io.ByteArrayOutputStream

object Pdf {
    private const val SIZE = 12
    private const val WIDTH = 495.0          // A4 width 595 minus margins of 50

    fun page(lines: List<String>): ByteArray {
        val text = StringBuilder("BT /F1 $SIZE Tf 18 TL 50 790 Td\n")
        for (line in lines.flatMap { wrap(it) }) {
            text.append('<').append(line.filter { it.code in 0x20..0xFFFF && !it.isSurrogate() }
                .map { "%04X".format(it.code) }.joinToString("")).append("> Tj T*\n")
        }
        text.append("ET")
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 7 0 R >>",
            "<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H /DescendantFonts [5 0 R] >>",
            "<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light " +
                "/CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >> /FontDescriptor 6 0 R /DW 1000 /W [1 95 500] >>",
            "<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880] " +
                "/ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>",
            "<< /Length ${text.length} >>\nstream\n$text\nendstream"
        )
        val out = ByteArrayOutputStream()
        fun write(s: String) = out.write(s.toByteArray(Charsets.US_ASCII))
        write("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body -> out.size().also { write("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = out.size()
        write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { write("%010d 00000 n \n".format(it)) }
        write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toByteArray()
    }

    /** Breaks a line to the page width: Latin characters are half as wide as Chinese ones. */
    private fun wrap(line: String): List<String> {
        val lines = ArrayList<String>()
        var current = StringBuilder()
        var width = 0.0
        for (ch in line) {
            val w = if (ch.code < 0x80) SIZE / 2.0 else SIZE.toDouble()
            if (width + w > WIDTH) { lines += current.toString(); current = StringBuilder("  "); width = SIZE.toDouble() }
            current.append(ch); width += w
        }
        return lines + current.toString()
    }
}
