/*
 * Collects parameter strings, each flagged numeric or not, and packs them into fixed-width text
 * lines for one entity. The append methods only queue parameters. build_sequence then lays them
 * out after the entity number, separated by commas and ended by a semicolon. append_sequence
 * closes each line with padding and the given pointer. The line count and sequence number hold
 * real values only after build_sequence has run.
 */
import java.util.Vector;

public class ParameterData {

   private int m_Number;
   private int m_SequenceNumber;
   private int m_ParameterLineCount;
   private String m_line_buffer;
   private Vector m_parameter;
   private Vector m_sequence;

   public ParameterData(int num) {
      m_Number = num;
      m_SequenceNumber = 0;
      // Reports one line until build_sequence replaces it with the real count.
      m_ParameterLineCount = 1;
      m_line_buffer = new String();
      m_parameter = new Vector();
      m_sequence = new Vector();
   }

   public int entity_number() {
      return m_Number;
   }

   public int sequence_number() {
      return m_SequenceNumber;
   }

   public int parameter_line_count() {
      return m_ParameterLineCount;
   }

   public Vector sequence() {
      return m_sequence;
   }

   public void append(String s, boolean bNumeric) {
      m_parameter.addElement(new Parameter(s, bNumeric));
   }

   public void append_lG(double d) {
      append(Parameter.str_lG(d), true);
   }

   public void append_ld(int d) {
      append(Parameter.str_ld(d), true);
   }

   public void append_lu(int u) {
      append(Parameter.str_ld(u), true);
   }

   public void append_HS(String s) {
      append(Parameter.str_HS(s), false);
   }

   // Packs the parameters into 64-character lines; numeric values are never split, strings may be.
   public int build_sequence(int de_seqno, int seq_num) {
      m_sequence.clear();
      m_line_buffer = String.format("%d,", m_Number);
      int nch = m_line_buffer.length();
      int np = m_parameter.size();
      for (int ip = 0; ip < np; ip++) {
         String trail = (ip + 1 == np) ? ";" : ",";
         Parameter prm = (Parameter) m_parameter.get(ip);
         int len = prm.parameter().length();
         // A parameter fits when it and its one-character delimiter stay within 64 columns: with
         // nch 60 and len 3 the line reaches exactly 64.
         if (nch + len < 64) {
            m_line_buffer = m_line_buffer.concat(prm.parameter());
            m_line_buffer = m_line_buffer.concat(trail);
            nch += (len + 1);
         } else {
            // A numeric value that does not fit flushes the current line and starts the next one.
            if (prm.bNumeric()) {
               append_sequence(de_seqno, nch);
               m_line_buffer = prm.parameter();
               m_line_buffer = m_line_buffer.concat(trail);
               nch = len + 1;
            } else {
               int i = 0;
               while (i < len) {
                  // Each pass either finishes the string or fills the line to column 64; with nch
                  // 50 and a 30-character string, 14 characters end this line and 16 open the
                  // next.
                  if (len - i <= 64 - nch) {
                     m_line_buffer = m_line_buffer.concat(prm.parameter().substring(i));
                     nch += (len - i);
                     i = len;
                  } else {
                     int hunk = 64 - nch;
                     m_line_buffer = m_line_buffer.concat(prm.parameter().substring(i, i + hunk));
                     i += hunk;
                     nch += hunk;
                  }
                  if (nch == 64) {
                     append_sequence(de_seqno, nch);
                     m_line_buffer = "";
                     nch = 0;
                  }
               }
               // The delimiter follows the last chunk, so after a flush at column 64 it begins the
               // new line.
               m_line_buffer = m_line_buffer.concat(trail);
               nch++;
            }
         }
      }
      if (nch > 0) {
         append_sequence(de_seqno, nch);
      }
      m_ParameterLineCount = m_sequence.size();
      m_SequenceNumber = seq_num;
      // Returns the next free sequence number: seq_num 1 with three lines gives 4.
      return m_SequenceNumber + m_ParameterLineCount;
   }

   public void append_sequence(int de_seqno, int nch) {
      // Pads up to column 65, so a 64-character line gets one space before the 7-digit DE pointer
      // field.
      for (int i = nch; i < 65; i++) {
         m_line_buffer = m_line_buffer.concat(" ");
      }
      m_line_buffer = m_line_buffer.concat(String.format("%7d", de_seqno));
      // Stores a copy and leaves the buffer as it is; callers reset the buffer before the next
      // line.
      m_sequence.addElement(new String(m_line_buffer));
   }

}
