/*
 * Removes blanks from strings and byte arrays. A blank is the space byte 32 or, in trim, trimByte
 * and the getNoBlank methods, a pair of qjblank (-95) bytes. String methods convert with the
 * platform default charset, work on the bytes, then rebuild a String. The trim methods cut only
 * the two ends, while the getNoBlank methods count every blank, size the output from that count
 * and copy what is left. getNoNonlicetByte instead turns unprintable bytes into spaces and keeps
 * the length.
 */
package com.symetia.batch.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/*
 * 需要考虑 ： 还需要处理 \t tab 键符号 
 */ 
public class TrimAllBlanks {
  
  /**
   * String.trim runs first, then leading and trailing spaces and qjblank pairs are cut from the
   * bytes. Example: -95,-95,'a','b',-95,-95 gives st=2, off=2 and "ab".
   */
  public static String trim(String str){
    byte[] byteArray = str.trim().getBytes();
    int st=0;//ascii 32 : space char .
    int off=0;
    // Empty here means str was empty or all whitespace to String.trim; str itself is returned
    // untrimmed.
    if (byteArray.length==0){
      return str;
    }

    byte blank = (byte)32;
    byte qjblank = (byte)-95;

    // The body returns at the first byte that is neither a space nor -95, so the loop only checks
    // that such a byte exists; both scans below restart from the ends. If there is none, "" is
    // returned.
    for(int k=0;k<byteArray.length;k++){
      
      if ((byteArray[k] != qjblank) && (byteArray[k] != blank)) {
        int m =0;
        for(m=0;m<byteArray.length;m++){
          if((byteArray[m]== qjblank) && (byteArray[m+1]== qjblank)){
            st+=2;
            m+=1;
          }else if(byteArray[m]== blank){
            st+=1;
          }else{
            break;
          }
        }
        
        m =byteArray.length-1;
        // The trailing scan stops before index 0, so byte 0 is never counted into off.
        while(m>0){
          if((byteArray[m]== qjblank) && (byteArray[m-1]== qjblank)){
            off+=2;
            m-=2;
            continue;
          }else if(byteArray[m]== blank){
            off+=1;
            m--;
            continue;
          }else{            
            break;
          }
        }

        byte[] ov = new byte [byteArray.length - off - st];
        System.arraycopy(byteArray,st,ov,0,byteArray.length - off - st);
        return new String(ov);
      }      

    }

    return "";
  }
  
  /*
  * 先进行trim ,trim过程包括 处理空格 和 全角空格 ,在针对  trim之后包含的空格 和 全角空格 进行处理 .
  */ 
  public static String getNoBlankString(String str){
    // Blanks are removed everywhere, not just at the ends. Example: "a b" gives bytes 'a',' ','b',
    // qjlen=1, a two-byte ov and "ab".
    byte[] byteArray = str.trim().getBytes();
    int qjlen = 0;
    int m = 0;
    
    byte qjblank = (byte)-95;

    // After a pair, m sits on its second -95 byte, so the space test below cannot count it a
    // second time.
    for(m=0; m< byteArray.length; m++){
      if((m+1 < byteArray.length) && (byteArray[m] == qjblank) && (byteArray[m+1] == qjblank)){
        qjlen = qjlen+2;
        m=m+1;
      }
      if(byteArray[m] == (byte)32 ){
        qjlen++;        
      }
    }
    
    m=0;    
    byte[] ov = new byte [byteArray.length - qjlen];

    int i;
    for(i=0;i<ov.length;){
      if((m+1 < byteArray.length) && (byteArray[m] == qjblank) && (byteArray[m+1] == qjblank)){
        m+=2;
      }else if(byteArray[m] == (byte)32 ){
        m++;
      }else{        
        ov[i] = byteArray[m];
        m++;
        i++;
      }      
    }
    
    return new String(ov); 
  }
  
  /*
   * 只去除首尾的半角空格 .
   * 半角空格： (byte)32
   */

  public static byte[] trimHalfByte(byte[] all){
    // Only byte 32 is trimmed; st is the first non-space index and off the last, copied inclusive.
    // Example: 32,'x',32,32 gives st=1, off=1 and the array 'x'.
    int st=0;//ascii 32 : space char .
    int off=0;
    if (all.length==0){
      return all;
    }

    byte blank = (byte)32;
                    
    boolean allblank = true;
    for(int k=0;k<all.length;k++){
      if (all[k] != blank){          
        allblank = false;          
        st=k;
        break;
      }          
    }
    
    if(allblank){
      return new byte[0];
    }
    
    for(int k=all.length-1;k>=0;k--){
      if (all[k] != blank){          
        off = k;
        break;
      }          
    }
    
    byte[] ov = new byte [off - st + 1];
    System.arraycopy(all,st,ov,0,off - st + 1);
    return ov;
  }

  
  public static byte[] trimByte(byte[] all){
    
    int st=0;
    int off=0;    

    byte blank = (byte)32;
    byte qjblank = (byte)-95;
    
    boolean allblank = true;
    // The else belongs to the inner if: spaces and qjblank pairs are passed over, and the first
    // other byte, even a lone -95, sets st.
    for(int k=0;k<all.length;k++){
      if (all[k] != blank)
      if ((k<all.length-1) && (all[k] == qjblank) && (all[k+1] == qjblank)){
        k++;
        continue;
      }else{
        allblank = false;          
        st=k;
        break;
      }          
    }

    if(allblank){
      return new byte[0];
    }
    
    // The back scan stops at st, so it never pairs a byte before the first non-blank one.
    for(int k=all.length-1;k>=st;k--){
      if (all[k] != blank)
        if ((k>st) && (all[k] == qjblank) && (all[k-1] == qjblank)){
          // This k-- plus the loop's own k-- steps over both bytes of the pair.
          k--;
          continue;
        }else{
          off = k;
          break;
        }          
    }
    
    byte[] ov = new byte [off - st + 1];
    System.arraycopy(all,st,ov,0,off - st + 1);
    
    return ov;
  }
  
  /**
   * Same count-then-copy as getNoBlankString, applied to the raw array with no String.trim step.
   */
  public static byte[] getNoBlankByte(byte[] byteArray){
    int qjlen =0;
    int m = 0;
    
    byte qjblank = (byte)-95;

    for(m=0; m< byteArray.length; m++){
      if((m+1 < byteArray.length) && (byteArray[m] == qjblank) && (byteArray[m+1] == qjblank)){
        qjlen = qjlen+2;
        m=m+1;
      }
      if(byteArray[m] == (byte)32 ){
        qjlen++;        
      }
    }
    
    m=0;
    byte[] ov = new byte [byteArray.length - qjlen];
 
    int i;
    for(i=0;i<ov.length;){
      if((m+1 < byteArray.length) && (byteArray[m] == qjblank) && (byteArray[m+1] == qjblank)){
        m+=2;
      }else if(byteArray[m] == (byte)32 ){
        m++;
      }else{        
        ov[i] = byteArray[m];
        m++;
        i++;
      }      
    }
    
    return ov;
  }
  
  /**
   * Purpose of this function is to remove invisible ASCII zone for basic function 
   * manipulate 
   * 
   * @param byteArray The byte array to be transformed and returned. 
   * @return Compliant byte array
   */
  
  public static byte[] getNoNonlicetByte(byte[] byteArray){
    // ov keeps the input length: bytes are replaced, never removed, so positions stay aligned.
    byte[] ov = new byte[byteArray.length];
   
    for(int m=0; m< byteArray.length; m++){
      
      if (byteToDec(byteArray[m]) >= 32 && byteToDec(byteArray[m]) <=126 ){
         
         ov[m] = byteArray[m];
         
      }else if (m != byteArray.length-1){
         
         // A byte outside 32..126 that is not last is tested together with the next byte against
         // the listed lead and trail ranges.
         if ( (byteToDec(byteArray[m]) >=161 && byteToDec(byteArray[m]) <= 169 
                  && byteToDec(byteArray[m+1]) >=161 && byteToDec(byteArray[m+1]) <=254 )
                  
              ||(byteToDec(byteArray[m]) >=168 && byteToDec(byteArray[m]) <= 169 
                  && byteToDec(byteArray[m+1]) >=64 && byteToDec(byteArray[m+1]) <=160 )               
              ||(byteToDec(byteArray[m]) >=176 && byteToDec(byteArray[m]) <= 247 
                  && byteToDec(byteArray[m+1]) >=161 && byteToDec(byteArray[m+1]) <=254 )

              ||(byteToDec(byteArray[m]) >=129 && byteToDec(byteArray[m]) <= 160 
                  && byteToDec(byteArray[m+1]) >=64 && byteToDec(byteArray[m+1]) <=254 )

              ||(byteToDec(byteArray[m]) >=170 && byteToDec(byteArray[m]) <= 254
                  && byteToDec(byteArray[m+1]) >=64 && byteToDec(byteArray[m+1]) <=160 )){

                    ov[m]=byteArray[m];
                    // ++m is evaluated before the right side, so the byte at m+1 is copied to m+1
                    // and the loop's m++ then moves past the pair.
                    ov[++m]=byteArray[m];

         } else {
                
                ov[m]=(byte)32; //SPACE is 0x20 of ASCII
         }
      }else if(byteToDec(byteArray[m]) >= 32 && byteToDec(byteArray[m]) <=126 ){
        
         ov[m]=byteArray[m];
      }else{
          
          ov[m]=(byte)32; //SPACE is 0x20 of ASCII
      }
    }
    return ov;
  }
  
  /*
   * change a byte to decimal system notation
   */

  public static int byteToDec(byte b){
    // Masking each nibble gives the unsigned value 0 to 255 instead of Java's signed byte;
    // (byte)-1 gives 15*16+15 = 255.
    int lowbyte = b & 0xf;
    int highbyte = ((b >>> 4) & 0xf);
    
    return highbyte * 16 + lowbyte;    
  }
  
  /** Creates new TrimAllBlanks */
  public TrimAllBlanks() {
  }
  public static void main(String[] args) {

    System.out.println("==================");
    new TrimAllBlanks();
    int len = 0;
    byte[] tmp = new byte[100];    
    
    try (BufferedInputStream read = new BufferedInputStream(new FileInputStream("D:\\code.txt"))) {
      
      // One read takes at most 100 bytes, the buffer size; the rest of a longer file is ignored.
      len = read.read(tmp);
    } catch (FileNotFoundException e) {
      // On a failure len stays 0, so b is empty.
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    // Only the bytes actually read are passed on; an empty file reads -1, which gives none.
    byte[]b= new byte[Math.max(len, 0)];
    System.arraycopy(tmp,0, b, 0, b.length);

    String str = "  \u9162??  \u3000\u3000  ";
    str=trim(str);
    System.out.println("* str[" + str + "]");
    System.out.println("==================");
    System.out.println(new String(trimByte(b)));
    
  }
}
